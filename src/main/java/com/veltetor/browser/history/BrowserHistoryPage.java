/*
 * Shows browsing history in an expandable list with one group per calendar day, and keeps it
 * current through a content observer on the history provider. A change that arrives while the page
 * is paused, hidden or in manage mode only sets pendingReload, and onResume or setUserVisibleHint
 * rebuilds the list later. reload queries the provider, splits the rows into day groups and hands
 * them to HistoryListAdapter. The adapter's star mode and selected-url set carry manage mode. Each
 * state change is reported to HistoryAndFavoriteActivity through its history* methods, so the
 * toolbar matches the page.
 */
package com.veltetor.browser.history;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.utils.DateFormatUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * History tab (page 1) of HistoryAndFavoriteActivity: visited pages grouped by day, newest first.
 * A tap opens the page; in manage mode a tap checks the row and the toolbar deletes the checked
 * pages.
 */
public class BrowserHistoryPage extends Fragment implements ExpandableListView.OnChildClickListener {

	private HistoryAndFavoriteActivity activity;
	private View rootView;
	private ExpandableListView listView;
	private HistoryListAdapter adapter;
	/**
	 * Entry count over all day groups, set by reload. onChildClick compares the selected count
	 * with it to tell none, part or all, and total == 0 tells the activity the list is empty.
	 */
	private int total;
	// set when the history changed while the page could not show it
	private boolean pendingReload = false;
	/**
	 * The Handler is built when the fragment is constructed, so onChange runs on the looper of
	 * that thread. The observer is registered in onCreateView and removed in onDestroyView.
	 */
	private final ContentObserver historyObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			pendingReload = true;
			// When the page is not resumed, not visible or in manage mode, only the flag is kept,
			// and onResume or setUserVisibleHint acts on it later.
			if (isResumed() && getUserVisibleHint() && adapter != null && !adapter.isStarMode()) {
				reload(null, false);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (HistoryAndFavoriteActivity) getActivity();
		rootView = inflater.inflate(R.layout.browser_history_layout, container, false);
		listView = (ExpandableListView) rootView.findViewById(R.id.history_listview);
		listView.setEmptyView(rootView.findViewById(android.R.id.empty));
		adapter = new HistoryListAdapter(listView, activity, new ArrayList<String>(),
				new ArrayList<List<HistoryEntry>>());
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		// notifyForDescendants is true, so changes to any uri under CONTENT_URI also trigger the
		// observer.
		activity.getContentResolver().registerContentObserver(BrowserProvider.CONTENT_URI, true, historyObserver);
		// The toolbar is set up only when this page is the visible tab.
		reload(null, getUserVisibleHint());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.getContentResolver().unregisterContentObserver(historyObserver);
		adapter.dismissMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingReload && getUserVisibleHint() && !adapter.isStarMode()) {
			reload(null, true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can call this before onCreateView. rootView is null then, and so are adapter
		// and activity, which is why the null check comes first.
		if (isVisibleToUser && rootView != null) {
			if (pendingReload) {
				reload(null, true);
			} else if (!adapter.isStarMode()) {
				// With no pending change the list stays as it is, but the activity's toolbar is
				// still reset for this page.
				activity.historyInitView(total == 0);
			}
		}
	}

	/**
	 * Rebuilds the day groups from cursor (columns title, url, favicon, date), or from a fresh
	 * query when cursor is null. updateToolbar resets the activity's toolbar for this page.
	 */
	public void reload(Cursor cursor, boolean updateToolbar) {
		if (cursor == null) {
			cursor = activity.getContentResolver().query(BrowserProvider.CONTENT_URI,
					new String[] { "title", "url", "favicon", "date" }, "visits > 0", null, "date DESC");
		}
		ArrayList<String> groupTitles = new ArrayList<String>();
		ArrayList<List<HistoryEntry>> childLists = new ArrayList<List<HistoryEntry>>();
		total = 0;
		if (cursor != null) {
			List<HistoryEntry> children = null;
			String lastDay = null;
			// Rows arrive sorted by date DESC, so rows of one day are adjacent and a group opens
			// only when the day changes. For example, rows from days A, A, B give two groups: A
			// with two entries and B with one.
			while (cursor.moveToNext()) {
				String day = DateFormatUtils.format(new Date(cursor.getLong(3)), "yyyy-MM-dd");
				// lastDay starts null, so the first row always opens a group and children is never
				// null when an entry is added.
				if (!day.equals(lastDay)) {
					children = new ArrayList<HistoryEntry>();
					groupTitles.add(day);
					childLists.add(children);
					lastDay = day;
				}
				children.add(new HistoryEntry(cursor.getString(0), cursor.getString(1), cursor.getBlob(2)));
				total++;
			}
			cursor.close();
		}
		adapter.setData(groupTitles, childLists);
		adapter.notifyDataSetChanged();
		// Every group is expanded after each reload, so groups the user collapsed open again after
		// any change.
		for (int i = 0; i < groupTitles.size(); i++) {
			listView.expandGroup(i);
		}
		// Cleared here so that a reload from any caller settles the pending change.
		pendingReload = false;
		if (updateToolbar) {
			activity.historyInitView(total == 0);
		}
	}

	public boolean hasPendingReload() {
		return pendingReload;
	}

	/**
	 * Redraws the rows so their stars follow the activity's bookmark and home sets.
	 */
	public void refreshBookmarkState() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void enterManageMode() {
		adapter.getSelectedUrls().clear();
		adapter.setStarMode(true);
		adapter.notifyDataSetChanged();
		activity.historyManager();
		activity.setMyTitle(activity.mTitleName, true);
	}

	public void exitManageMode() {
		adapter.getSelectedUrls().clear();
		adapter.setStarMode(false);
		adapter.notifyDataSetChanged();
		activity.historyComplete(total == 0);
		activity.setMyTitle(activity.mTitleName, false);
	}

	public void selectAll() {
		// The set is keyed by url, so rows sharing a url count once and the number in the label
		// can be below total.
		HashSet<String> selected = adapter.getSelectedUrls();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				selected.add(((HistoryEntry) adapter.getChild(i, j)).getUrl());
			}
		}
		adapter.checkAllItems();
		adapter.notifyDataSetChanged();
		activity.historySelectAll(String.format(getString(R.string.bah_delete_item_format), selected.size()));
	}

	public void unselectAll() {
		adapter.getSelectedUrls().clear();
		adapter.uncheckAllItems();
		adapter.notifyDataSetChanged();
		activity.historyUnSelectAll();
	}

	/**
	 * Deletes the checked pages and leaves manage mode.
	 */
	public void deleteSelected() {
		// HistoryUtil gets a copy, so clearing the adapter's set on the next line cannot empty the
		// collection it was handed.
		HistoryUtil.deleteSelected(activity, new HashSet<String>(adapter.getSelectedUrls()));
		adapter.getSelectedUrls().clear();
		adapter.setStarMode(false);
		// The toolbar is not updated here because historyDelete below sets it from the new total.
		reload(null, false);
		activity.historyDelete(total == 0);
		activity.setMyTitle(activity.mTitleName, false);
	}

	/**
	 * Back first closes the star menu, then leaves manage mode; false lets the activity close.
	 */
	public boolean handleBackPressed() {
		// adapter is null until onCreateView has run.
		if (adapter == null) {
			return false;
		}
		if (adapter.isMenuShowing()) {
			adapter.dismissMenu();
			return true;
		}
		if (adapter.isStarMode()) {
			exitManageMode();
			return true;
		}
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		String url = ((HistoryEntry) adapter.getChild(groupPosition, childPosition)).getUrl();
		if (!adapter.isStarMode()) {
			FeatureFlags.openUrl(activity, url);
			return true;
		}
		HashSet<String> selected = adapter.getSelectedUrls();
		// Toggles the row: an unchecked url is added and shown checked, and a checked one is
		// removed.
		boolean checked = !selected.contains(url);
		if (checked) {
			selected.add(url);
		} else {
			selected.remove(url);
		}
		((HistoryItemForBH) v).setIsManagerChecked(checked);
		int count = selected.size();
		String label = String.format(getString(R.string.bah_delete_item_format), count);
		// For example, with total 5, zero selected reports none, three reports part with the
		// formatted count, and five reports all.
		if (count == 0) {
			activity.historyItemSelectNone();
		} else if (count < total) {
			activity.historyItemSelectPart(label);
		} else {
			activity.historyItemSelectAll(label);
		}
		return true;
	}
}
