/*
 * Shows the input-history tab of the address-entry screen: a ListView fed by UrlEnterInputAdapter
 * over a cursor from UrlEnterInputDatabaseHelper, with a clear-all footer present only while
 * records exist. Inserts, single deletes and clear-all each write through the helper and then call
 * refreshList, which queries again and hands the new cursor to the adapter. Long-press deletion
 * goes through SwipeTouchHelper, which calls back removeItem; taps open the stored entry through
 * FeatureFlags. The search activity comes from setSearchActivity or onAttach and is used as the
 * helper's context.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.UrlUtils;
import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor.database.UrlEnterInputRecord;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 地址输入页的“输入记录”标签：最近30条输入（关键字typeId为0，网址为1），可清空、长按删除。
 */
@SuppressLint("ValidFragment")
public class UrlEnterListFragment extends Fragment implements OnItemClickListener,
		OnItemLongClickListener, NightModeable, UrlEnterCallback {
	/**
	 * Held weakly, so this reference alone does not keep the activity alive; set in onAttach.
	 */
	WeakReference<Activity> activityRef;
	ListView listView;
	/** 清空输入记录按钮，作为列表的footer */
	TextView footerView;
	/**
	 * Fixed at construction; the no-argument constructor, which the framework uses when it
	 * recreates the fragment, gives day mode.
	 */
	private final boolean nightMode;
	/**
	 * insertInputHistory, clearInputList and removeItem return early while this is null.
	 */
	private AbsBrowserSearchActivity searchActivity;
	private UrlEnterInputDatabaseHelper databaseHelper;
	private UrlEnterInputAdapter adapter;
	private FrameLayout wholeTabLayout;
	private TextView emptyText;
	private SwipeTouchHelper touchHelper;

	public UrlEnterListFragment() {
		this.nightMode = false;
	}

	public UrlEnterListFragment(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public void setSearchActivity(AbsBrowserSearchActivity activity) {
		this.searchActivity = activity;
	}

	private UrlEnterInputDatabaseHelper getDatabaseHelper() {
		// Created lazily with the search activity as its context, so searchActivity should be set
		// by then; later calls reuse the same helper.
		if (databaseHelper == null) {
			databaseHelper = new UrlEnterInputDatabaseHelper(searchActivity);
		}
		return databaseHelper;
	}

	/**
	 * 记录一条输入：关键字原样保存（typeId 0），网址按当前搜索地址补全后保存（typeId 1）
	 */
	public void insertInputHistory(String input, String searchUrl) {
		// Null or empty input is ignored; the trim happens only after this check.
		if (TextUtils.isEmpty(input) || searchActivity == null) {
			return;
		}
		input = input.trim();
		UrlEnterInputRecord record = new UrlEnterInputRecord();
		record.title = input;
		// Keywords are stored as typed with typeId "0"; anything else becomes a full URL built
		// with the given search URL, with the raw input kept when that conversion gives nothing.
		if (UrlUtils.isSearchKeyword(input)) {
			record.url = input;
			record.typeId = "0";
		} else {
			String url = UrlUtils.toUrl(searchActivity, input, true, searchUrl);
			record.url = TextUtils.isEmpty(url) ? input : url;
			record.typeId = "1";
		}
		getDatabaseHelper().insert(record);
		// Queries again so the visible rows and footer match the new record.
		refreshList();
	}

	public void clearInputList() {
		if (searchActivity == null) {
			return;
		}
		getDatabaseHelper().deleteAll();
		refreshList();
	}

	@Override
	public void removeItem(String url) {
		// Deletes nothing before a search activity is known, since the helper needs it as context.
		if (searchActivity == null) {
			return;
		}
		// Deletes by stored url; the value comes from the long-pressed row's holder keyword,
		// passed on by SwipeTouchHelper.
		getDatabaseHelper().deleteByUrl(url);
		refreshList();
	}

	/**
	 * 写操作会关闭数据库，所以每次都重新打开再查询
	 */
	private void refreshList() {
		// Before onCreateView has built the list there is nothing to refresh; the query in
		// onCreateView then picks up the change.
		if (adapter == null || listView == null) {
			return;
		}
		SQLiteDatabase db = getDatabaseHelper().getDbHelper().getWritableDatabase();
		Cursor cursor = getDatabaseHelper().queryRecent(db);
		// Hands the fresh cursor to the adapter in place of the previous one.
		adapter.changeCursor(cursor);
		// Keeps the footer present exactly while at least one record exists, adding or removing it
		// only when its state has to change, so it is never added twice.
		if (adapter.getCount() > 0) {
			if (listView.getFooterViewsCount() <= 0) {
				listView.addFooterView(footerView);
			}
		} else if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityRef = new WeakReference<Activity>(activity);
		// An activity already given through setSearchActivity takes precedence; otherwise the host
		// is used when it is a search activity.
		if (searchActivity == null && activity instanceof AbsBrowserSearchActivity) {
			searchActivity = (AbsBrowserSearchActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.url_enter_historylist, container, false);
		wholeTabLayout = (FrameLayout) rootView.findViewById(R.id.whole_tab_layout);
		emptyText = (TextView) rootView.findViewById(R.id.emptytext);
		emptyText.setText("\u6682\u65e0\u8f93\u5165\u8bb0\u5f55");

		// One helper per view; the list's touch listener feeds it positions for the long-press
		// popup.
		touchHelper = new SwipeTouchHelper(getActivity(), this);
		listView = (ListView) rootView.findViewById(R.id.urlenter_list);
		listView.setEmptyView(rootView.findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnTouchListener(touchHelper.touchListener);

		footerView = new TextView(getActivity());
		footerView.setText("\u6e05\u7a7a\u8f93\u5165\u8bb0\u5f55");
		footerView.setTextSize(16);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(getActivity(), 50.0F)));
		footerView.setGravity(Gravity.CENTER);
		// Tapping the footer clears the whole history through ClearInputListClickListener.
		footerView.setOnClickListener(new ClearInputListClickListener(this));
		// footer在setAdapter之前加入，没有记录时再移除
		listView.addFooterView(footerView);

		// The first cursor comes straight from the helper; later ones come from refreshList.
		SQLiteDatabase db = getDatabaseHelper().getDbHelper().getWritableDatabase();
		adapter = new UrlEnterInputAdapter(getActivity(), R.layout.urlenter_input_item,
				getDatabaseHelper().queryRecent(db), true, nightMode);
		listView.setAdapter(adapter);
		if (adapter.getCount() <= 0) {
			listView.removeFooterView(footerView);
		}
		listView.setOnScrollListener(new UrlEnterListScrollListener(this));
		// Applies the colours chosen at construction now that listView and footerView exist, since
		// setNightMode uses both without checks.
		setNightMode(nightMode);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null lets the adapter drop its cursor when the view goes; a later onCreateView
		// builds a new adapter.
		if (adapter != null) {
			adapter.changeCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getActivity() != null)
			MobclickAgent.onEvent(getActivity(), "urlenterlistfragment_item");
		// footer没有holder
		UrlEnterViewHolder holder = (UrlEnterViewHolder) view.getTag();
		// Rows without a holder, such as the footer, and taps before a search activity is known
		// open nothing.
		if (holder == null || searchActivity == null) {
			return;
		}
		String url;
		// holder.title is compared with typeId "0": keyword entries are rebuilt from holder.url
		// with the current search URL, so they use the engine selected now, while other entries
		// open holder.keyword as stored.
		if ("0".equals(holder.title)) {
			url = UrlUtils.toUrl(searchActivity, holder.url, true, searchActivity.getCurrentSearchUrl());
		} else {
			url = holder.keyword;
		}
		if (!TextUtils.isEmpty(url)) {
			FeatureFlags.openUrl(getActivity(), url);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		UrlEnterViewHolder holder = (UrlEnterViewHolder) view.getTag();
		// Only rows with a non-empty keyword can be deleted; returning true consumes the long
		// press either way, so no item click follows it.
		if (holder != null && !TextUtils.isEmpty(holder.keyword)) {
			// deleteItem has to come first, because attachTo shows nothing without a pending item.
			touchHelper.deleteItem(holder.keyword);
			touchHelper.attachTo(listView);
		}
		return true;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void setNightMode(Boolean night) {
		// The night branch also styles the divider, the tab background and the empty text; the day
		// branch sets only the selector, the list background and the footer.
		if (night) {
			listView.setBackgroundResource(R.color.urlenter_list_night_bg);
			listView.setSelector(R.drawable.dra_bookmark_item_bg);
			listView.setDivider(getResources().getDrawable(R.color.urlenter_list_divider_color_n));
			listView.setDividerHeight(1);
			footerView.setTextColor(getResources().getColorStateList(R.color.urlenter_clean_night_color));
			footerView.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
			if (wholeTabLayout != null) {
				wholeTabLayout.setBackgroundResource(R.color.urlenter_list_night_bg);
			}
			if (emptyText != null) {
				emptyText.setTextColor(getResources().getColorStateList(R.color.urlenter_item_text_normal_n));
			}
		} else {
			listView.setSelector(R.drawable.website_item_bg);
			listView.setBackgroundResource(R.color.urlenter_list__bg);
			footerView.setTextColor(getResources().getColorStateList(R.color.urlenter_clean_color));
			footerView.setBackgroundResource(R.drawable.urlenter_clean_bg_selector);
		}
	}
}
