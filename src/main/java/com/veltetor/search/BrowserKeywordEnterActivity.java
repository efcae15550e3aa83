/*
 * Keyword-mode address bar: it shows stored search keywords as a history list with a tappable
 * clear-history footer, and restyles the go button, engine icon and clear button as the text
 * changes. initView must run first. It opens a writable database, binds the views, builds the
 * history list through setupHistoryFooter and registers the layout listener. afterTextChanged
 * drives the list: it queries suggestions, shows or removes the footer and reloads the adapter
 * whenever the field becomes empty. Tapping an item opens or searches it and stores it again. The
 * back key and closeInputBar detach the layout listener, and onDestroy closes the database.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.AppSettings;
import com.veltetor.InputHelperCallback;
import com.veltetor.UrlKeywodView;
import com.veltetor.UrlUtils;
import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor.database.UrlEnterInputRecord;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

/**
 * 关键词模式的地址栏
 */
public class BrowserKeywordEnterActivity extends AbsBrowserSearchActivity implements
AdapterView.OnItemClickListener, InputHelperCallback {

	
	/**
	 * Created on first use by getDatabaseHelper; always go through that method, because this field
	 * stays null until then.
	 */
	private UrlEnterInputDatabaseHelper databaseHelper;
	TextView cleanHistoryView;// 清空历史按钮
	/**
	 * Opened in initView and reopened by reloadAdapter or refreshCursor if they find it closed;
	 * onDestroy closes it.
	 */
	private SQLiteDatabase database;
	
	/**
	 * The cursor this adapter holds stays open while it is displayed; reloadAdapter replaces the
	 * whole adapter, while refreshCursor swaps only its cursor.
	 */
	private ResourceCursorAdapter adapter;
	/**
	 * Applied as the bottom margin of the prefix bar each time showFastInputView makes the bar
	 * visible; starts at 0.
	 */
	int bottomMargin = 0;
	
	protected View rootView;
	
	// 根据软键盘的显示状态显示或隐藏底部快捷栏
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
	
	 
	
	@Override
	protected void initView() {
		// The database is opened before setupHistoryFooter runs, because that method queries it
		// immediately.
		this.database = getDatabaseHelper().getDbHelper().getWritableDatabase();
		setContentView(R.layout.activity_browser_keyword_enter_url);
		
		

		rootView = findViewById(R.id.rootview);

		url_enter_ll = findViewById(R.id.url_enter_ll);
		search_engine_icon = (ImageView) findViewById(R.id.search_engine_icon);
		enter_icon_ll = findViewById(R.id.enter_icon_ll);
		search_icon_change = (ImageView) findViewById(R.id.search_icon_change);
		
		// The engine switch is active only when mSearchChange is set; otherwise the change arrow
		// is hidden and the icon area gets no click listener.
		if (mSearchChange) {
			enter_icon_ll.setOnClickListener(clickListener);
		}else {
			search_icon_change.setVisibility(View.GONE);
		}
		
		layout_transparent = (LinearLayout) findViewById(R.id.layout_transparent);
		layout_transparent.setOnClickListener(clickListener);

		enter_url_bottom = (RelativeLayout) findViewById(R.id.enter_url_bottom);
		
		initSearch();
		
		browser_go_btn = (Button) findViewById(R.id.browser_go_btn);
		browser_go_btn.setOnClickListener(clickListener);

		browser_clear = (FrameLayout) findViewById(R.id.browser_clear);
		browser_clear.setOnClickListener(clickListener);

		urlInputView = (UrlKeywodView) findViewById(R.id.url);
		urlInputView.addTextChangedListener(this);

		// UrlInputView输入回调接口对象
		urlInputView.setUrlInputListener(this);

		// 输入法处理前的按键回调
		urlInputView.setPreImeKeyeventListener(this);

		suggestionList = (ListView) findViewById(R.id.url_tip_listview);
		// The bottom prefix bar starts hidden.
		enter_url_bottom.setVisibility(View.GONE);

		urlInputView.setHint(R.string.url_keyword_search_hint);
		urlInputView.setListView(suggestionList);

		// 初始化搜索历史列表
		setupHistoryFooter();
        // 初始化命令符快捷输入栏

		LinearLayout prefixLayout = (LinearLayout) findViewById(R.id.url_prefix_bar);
		// Only Button children of the prefix bar get bottomBtnClickListener; other child views get
		// no listener.
		for (int i = 0; i < prefixLayout.getChildCount(); i++) {
			if (prefixLayout.getChildAt(i) instanceof Button) {
				prefixLayout.getChildAt(i).setOnClickListener(
						bottomBtnClickListener);
			}
		}

		setNightMode(AppSettings.getInstance().isNightMode());

		setInputType();
		
		// Registered last, after every view it may touch is bound; closeInputBar and a back-key
		// press remove it, and releasing the back key adds it again.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		suggestionList.setOnScrollListener(new KeywordScrollListener(this));
	}

	/**
	 * 初始化覆盖在搜索历史记录上的footer View
	 */
	private void setupHistoryFooter() {
		// 显示历史记录条目
		suggestionList.setVisibility(View.VISIBLE);

		cleanHistoryView = new TextView(this);
		cleanHistoryView.setText(R.string.clean_search_hitory_text);
		cleanHistoryView.setTextSize(16);
		cleanHistoryView.setTextColor(getResources().getColor(
				R.color.clean_search_hitory_text_color));
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(
								R.dimen.baidu_listview_height));
		cleanHistoryView.setLayoutParams(params);
		cleanHistoryView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		cleanHistoryView.setBackgroundResource(R.drawable.urlenter_clean_bg_selector);
		// The footer is added before setAdapter so the list is created with footer support; it is
		// removed further down if the history turns out to be empty.
		suggestionList.addFooterView(cleanHistoryView);

		// The cursor is handed to the adapter and left open; reloadAdapter or refreshCursor closes
		// it when it is replaced.
		Cursor cursor = getDatabaseHelper().queryTypeZero(database);
		if (cursor != null && cursor.getCount() > 0) {
			suggestionList.setVisibility(View.VISIBLE);
		} else {
			suggestionList.setVisibility(View.GONE);
		}

		adapter = new UrlEnterInputAdapter(this, R.layout.urlenter_input_item,
				cursor, true, AppSettings.getInstance().isNightMode());
		suggestionList.setAdapter(adapter);
		suggestionList.setOnItemClickListener(this);
		// With zero history rows the footer is removed, so an empty history shows no clear button.
		if (adapter != null && adapter.getCount() <= 0
				&& suggestionList.getFooterViewsCount() > 0) {
			suggestionList.removeFooterView(cleanHistoryView);
		}
		cleanHistoryView.setOnClickListener(new ClearSearchHistoryClickListener(
				this));
	}

	// 记录我们输入的search history
	final void recordKeyword(String keyword, String url) {
		// The url argument is not used; insertRecord stores only the keyword, and only when it
		// counts as a search keyword.
		insertRecord(keyword, url);
	}

	/**
	 * 重新加载搜索历史列表
	 */
	private void reloadAdapter() {
		// 数据库未打开时重新打开
		if (database == null || !database.isOpen()) {
			database = getDatabaseHelper().getDbHelper().getWritableDatabase();
		}
		Cursor cursor = getDatabaseHelper().queryTypeZero(database);
		if (cursor != null && cursor.getCount() > 0) {
			suggestionList.setVisibility(View.VISIBLE);
		} else {
			suggestionList.setVisibility(View.GONE);
		}
		// The old adapter is kept so its cursor is closed only after the list has switched to the
		// new adapter; the list never reads a closed cursor.
		ResourceCursorAdapter oldAdapter = adapter;
		adapter = new UrlEnterInputAdapter(this, R.layout.urlenter_input_item,
				cursor, true, AppSettings.getInstance().isNightMode());
		suggestionList.setAdapter(adapter);
		suggestionList.setOnItemClickListener(this);
		// 关闭旧adapter的cursor
		if (oldAdapter != null && oldAdapter.getCursor() != null
				&& !oldAdapter.getCursor().isClosed()) {
			oldAdapter.getCursor().close();
		}
	}

    private void insertRecord(String title, String domain) {
        UrlEnterInputRecord inputRecord = new UrlEnterInputRecord();
        // Input that UrlUtils.isSearchKeyword rejects is dropped; accepted input is stored as both
        // url and title, with typeId "0" and no date.
        if(title != null && UrlUtils.isSearchKeyword(title.toString())){
            inputRecord.typeId = "0";
            inputRecord.date = null;
            inputRecord.url = title;
            inputRecord.title = title;
            getDatabaseHelper().insert(inputRecord);
        }
    }

	/**
	 * 刷新搜索历史列表
	 */
	private void refreshCursor() {
		if (database == null || !database.isOpen()) {
			database = getDatabaseHelper().getDbHelper().getWritableDatabase();
		}
		// 关闭原来就有的cursor
		if (adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
			adapter.getCursor().close();
		}
		// 重新加载新的cursor
		Cursor resultCursor = getDatabaseHelper().queryTypeZero(database);
		// changeCursor runs only with an open cursor; otherwise the adapter keeps its previous
		// cursor.
		if (resultCursor != null && !resultCursor.isClosed()) {
			adapter.changeCursor(resultCursor);
		}

		// 通知Adapter更新数据
		adapter.notifyDataSetChanged();
	}

	/**
	 * Synchronized so that two concurrent first calls still create a single helper.
	 */
	private final synchronized UrlEnterInputDatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = new UrlEnterInputDatabaseHelper(this);
		}
		return databaseHelper;
	}

	@Override
	protected Activity getSearchActivity() {
		return this;
	}

	@Override
	public void afterTextChanged(Editable editable) {

		// mFlag makes onInputStarted fire once per change from empty to non-empty; an empty field
		// resets it. Typing "a" then "ab" fires it once.
		if (editable.length() > 0 && mFlag) {
			urlInputView.onInputStarted();
			mFlag = false;
		}

		if (editable.length() == 0) {
			urlInputView.onInputCleared();
			mFlag = true;
		}

		//查询产生联想内容的查询
		urlInputView.querySuggestions(editable);
		// The label depends on trimmed text: a keyword gets the search label and engine icon,
		// other text gets the to-page label and the earth icon, and blank text such as "   " gets
		// the cancel label.
		if (!TextUtils.isEmpty(editable.toString().trim())) {
			browser_go_btn.setText(R.string.url_enter_to_page);
			if (UrlUtils.isSearchKeyword(editable.toString())) {
				browser_go_btn.setText(R.string.url_enter_search);
				AppSettings.getInstance().isNightMode();
				if (mSearchChange) {
					search_icon_change.setVisibility(View.VISIBLE);
				}
				if (currentEngine != null) {
					search_engine_icon.setImageResource(currentEngine.iconResId);
				} else {
					initSearch();
				}
			} else {
				browser_go_btn.setText(R.string.url_enter_to_page);
				AppSettings.getInstance().isNightMode();
				search_icon_change.setVisibility(View.GONE);
				search_engine_icon.setImageResource(R.drawable.default_earth);
			}
		} else {
			if ("skin1.jpg".equals(appInfo)) {
				browser_go_btn.setTextColor(getResources().getColorStateList(
						R.color.btn_browser_go_empty_color));
			}
			
			browser_go_btn.setText(R.string.url_enter_cancle);
			AppSettings.getInstance().isNightMode();
			if (mSearchChange) {
				search_icon_change.setVisibility(View.VISIBLE);
			}
			if (currentEngine != null) {
				search_engine_icon.setImageResource(currentEngine.iconResId);
			} else {
				initSearch();
			}
		}

		// This check is not trimmed, so "   " shows the clear button and drops the footer even
		// though the button reads cancel.
		if (!TextUtils.isEmpty(editable.toString())) {
			browser_clear.setVisibility(View.VISIBLE);
			// The suggestion list is made visible again only when the previous text was empty,
			// that is, when the first character is typed.
			if (TextUtils.isEmpty(mLastInputString)) {
				suggestionList.setVisibility(View.VISIBLE);
			}
			if (suggestionList.getFooterViewsCount() > 0) {
				suggestionList.removeFooterView(cleanHistoryView);
			}
		} else {
			browser_clear.setVisibility(View.GONE);

			if (adapter != null && adapter.getCount() <= 0) {
				// 取消浮动footer View的显示
				if (suggestionList.getFooterViewsCount() > 0) {
					suggestionList.removeFooterView(cleanHistoryView);
				}
			} else if (adapter != null && adapter.getCount() > 0
					&& suggestionList.getFooterViewsCount() <= 0) {
				// 显示浮动footer View
				suggestionList.addFooterView(cleanHistoryView);
			}
			// Emptying the field rebuilds the history adapter from the database, so keywords saved
			// since the list was built appear.
			reloadAdapter();
		}
		// 判断软键盘输入类型
		if (!TextUtils.isEmpty(editable.toString())) {
			if (checkNameEnglish(editable.toString())) {
				inputType = 1;
			} else {
				inputType = 0;
			}
		}
		// Saved last so that the checks above compare against the previous text.
		mLastInputString = editable.toString();
	}

	public void cleanRecords() {
		// Deletes the stored keywords, then re-queries so the list shows the now-empty result.
		getDatabaseHelper().deleteTypeZero();
		refreshCursor();
	}

	@SuppressLint("NewApi")
	public void closeInputBar() {
		// API levels below 16 only have the older removeGlobalOnLayoutListener name.
		if (AppUtils.getSdkVersion() < 16) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		} else {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
		enter_url_bottom.setVisibility(View.GONE);
		// The rest of the closing work runs 200 ms later through a Handler on the current thread's
		// looper.
		new Handler().postDelayed(new KeywordEnterLayoutRunnable(this), 200);
	}

	@Override
	protected void insertSearchInputHistory(String keyword) {
		insertSearchKeyword(keyword, getCurrentSearchUrl());
	}

	/**
	 * 在后台线程中保存搜索关键字
	 * @param title 搜索关键字
	 * @param addressBar 当前搜索引擎的搜索地址
	 */
	public void insertSearchKeyword(String title, String addressBar) {
		// Each call starts its own thread, so the database write happens off the UI thread.
		new Thread(new KeywordEnterRunnable(this, title, addressBar)).start();
	}

	@Override
	public void onCloseInputHelper() {
		// The list is shown again only when the field holds text.
		if (suggestionList != null && !TextUtils.isEmpty(mLastInputString)) {
			suggestionList.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {

			// 数据库发生异常时
			LogUtils.debug("onDestroy", e.toString());
		}
	}

	//列表点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			UrlEnterViewHolder holder = (UrlEnterViewHolder) view.getTag();
			if (holder != null && !TextUtils.isEmpty(holder.url)) {
				// A keyword entry becomes a search URL for the current engine, while any other
				// entry is opened as stored; mGoSearch then chooses between goSearch and
				// FeatureFlags.openUrl.
				String tip;
				if (holder.url != null
						&& UrlUtils.isSearchKeyword(holder.url)) {
					tip = UrlUtils.toUrl(BrowserKeywordEnterActivity.this,
							holder.url, true, getCurrentSearchUrl());
				} else {
					if (holder.url == null) {
						return;
					}
					tip = holder.url;
				}
				if (mGoSearch) {
					goSearch(tip);
				} else {
					FeatureFlags.openUrl(BrowserKeywordEnterActivity.this, tip);
				}

				// 点击后保存记录
				if (!TextUtils.isEmpty(holder.url)
						&& !TextUtils.isEmpty(holder.title)) {
					// The tapped entry is stored again with its url also used as its title; a
					// holder title of "0" gives typeId "0", and any other title gives "1". This
					// write runs on the UI thread.
					UrlEnterInputRecord inputRecord = new UrlEnterInputRecord();
					inputRecord.date = null;
					inputRecord.url = holder.url;
					inputRecord.title = holder.url;
					if ("0".equals(holder.title)) {
						inputRecord.typeId = "0";
					} else {
						inputRecord.typeId = "1";
					}
					getDatabaseHelper().insert(inputRecord);
				}
			}
		}
	}
	
	@Override
	@TargetApi(16)
	public void onPreImeKeyEvent(KeyEvent event) {
		// On back-key press the listener is removed and the bar hidden, and on release the
		// listener is restored, so the bar stays hidden while the back key is handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 按返回键时
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 移除布局监听并隐藏底部快捷栏
				if (AppUtils.getSdkVersion() < 16) {
					rootView.getViewTreeObserver()
							.removeGlobalOnLayoutListener(layoutListener);
				} else {
					rootView.getViewTreeObserver()
							.removeOnGlobalLayoutListener(layoutListener);
				}
				enter_url_bottom.setVisibility(View.GONE);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		}
	}
	
	@Override
	protected void setInputType() {
		// inputType 0 and 2 each have their own input type; any other value, including 1, uses the
		// third.
		if (inputType == 0) {
			urlInputView.setInputType(4097);
		} else if (inputType == 2) {
			urlInputView.setInputType(2);
		} else {
			urlInputView.setInputType(17);
		}
	}

	@Override
	protected void setCurrentUrlToAddressBar(String str) {
		// A null value leaves the field unchanged; otherwise mSelectAll decides between selecting
		// everything and placing the caret at the end.
		if ((str != null)) {
			urlInputView.setText(str);
			
			if (mSelectAll) {
				urlInputView.selectAll();
			}else {
				urlInputView.setSelection(str.length());
			}
		}
	}
	
	@Override
	public void setNightMode(Boolean night) {
		if (night) {
			browser_go_btn.setTextColor(getResources().getColorStateList(
					R.color.btn_browser_go_color_night));
			url_enter_ll.setBackgroundResource(R.drawable.urlbar_edittext_night);
			suggestionList.setBackgroundResource(R.drawable.night_urlenter_list_bg);
			suggestionList.setSelector(R.drawable.dra_bookmark_item_bg);
			suggestionList.setDivider(getResources().getDrawable(R.color.search_list_divider_color_n));
			suggestionList.setDividerHeight(1);
			urlInputView.setHintTextColor(getResources().getColor(R.color.search_hint_text_color_night));
			urlInputView.setTextColor(getResources().getColor(R.color.search_hint_text_color_night));
		} else {
			// In day mode the button color changes only when appInfo is not "skin1.jpg"; the other
			// views keep the look from their layout.
			if (!"skin1.jpg".equals(appInfo)) {
				browser_go_btn.setTextColor(getResources().getColorStateList(
						R.color.btn_browser_go_otherskin_color));
			}
			suggestionList.setSelector(R.drawable.website_item_bg);
		}
	}
	
	/**
	 * 展示或隐藏底部命令符快捷栏
	 * 
	 * @param show
	 *            true:展示; false:隐藏
	 */
	@SuppressLint("NewApi")
	public void showFastInputView(boolean show) {
		if (show) {
			// 底部Bar没有显示出来的时候，才让他显示
			if (!enter_url_bottom.isShown()) {
				RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) enter_url_bottom.getLayoutParams();
				parms.setMargins(0, 0, 0, bottomMargin);
				enter_url_bottom.setLayoutParams(parms);
				enter_url_bottom.setVisibility(View.VISIBLE);
				LogUtils.error("BrowserKeywordEnterActivity", "showFastInputView " + System.currentTimeMillis());
			}
		} else {
			if (enter_url_bottom.isShown()) {
				Log.d("dfg", "showFastInputView setVisibility GONE");
				enter_url_bottom.setVisibility(View.GONE);
			}
		}
	}
}
