package com.veltetor.browser.bookmark;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltetor.commwebsite.QuickLinksBaseFrament;
import com.veltetor.provider.BookmarkUris;

import java.util.ArrayList;

/**
 * Bookmark tab of the add-quick-link screen: lists the bookmarked links (folders left out); a tap
 * fills the add form with the link's title and url.
 */
public class BrowserBookmarksPageLite extends QuickLinksBaseFrament {
	// Parallel lists, one entry per listed bookmark: its parent folder, title and url.
	ArrayList<String> parentIds = new ArrayList<String>();
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> urls = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadBookmarks();
		return listView;
	}

	/**
	 * All three lists are cleared and filled together so index i names the same bookmark in each.
	 * The adapter was built on names, so a refill plus notify is enough.
	 */
	void loadBookmarks() {
		parentIds.clear();
		names.clear();
		urls.clear();
		// Only links (folder = 0) that are not flagged deleted. Rows with sourceid -1 are skipped
		// and NULL sourceid is kept.
		Cursor cursor = getActivity().getContentResolver().query(BookmarkUris.CONTENT_URI,
				new String[] { "url", "title", "parent" },
				"folder = ? and deleted = ? and (sourceid !=-1 or sourceid is null)",
				new String[] { "0", "0" }, "sort desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				urls.add(cursor.getString(0));
				names.add(cursor.getString(1));
				parentIds.add(cursor.getString(2));
			}
			cursor.close();
		}
		// The adapter is null until onCreateView has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Flags the bookmarks matching the selection as deleted (and dirty for the next sync), then
	 * reloads the list.
	 */
	void setBookmarkDeleted(String selection, String[] selectionArgs) {
		ContentValues values = new ContentValues();
		values.put("deleted", "1");
		values.put("dirty", "1");
		// Stored as epoch milliseconds in text form.
		values.put("modified", String.valueOf(System.currentTimeMillis()));
		getActivity().getContentResolver().update(BookmarkUris.CONTENT_URI, values, selection, selectionArgs);
		loadBookmarks();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bound check keeps a tap from indexing past the lists.
		if (quickLinksListener != null && position < urls.size()) {
			quickLinksListener.addQuickLinks(names.get(position), urls.get(position));
		}
	}
}
