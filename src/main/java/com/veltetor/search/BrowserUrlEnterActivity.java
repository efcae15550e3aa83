/*
 * Runs the browser's address-entry screen. When the input field is empty it shows a three-page
 * pager under a sliding tab strip. Once text is typed it hides the pager and tabs and shows a
 * suggestion list. afterTextChanged drives most of this switching, and it carries mFlag,
 * skipTipUpdate and mLastInputString from one call to the next. setCurrentUrlToAddressBar fills
 * the field and chooses between the suggestion list and the copy/share tool row.
 * keyboardLayoutListener is attached in initView, detached by closeInputBar and on back-key down,
 * and re-attached on back-key up; a bookmark-folder header and a share popup can be layered over
 * the pager.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.AppSettings;
import com.veltetor.BrowserController;
import com.veltetor.Controller;
import com.veltetor.InputHelperCallback;
import com.veltetor.UrlInputView;
import com.veltetor.UrlUtils;
import com.veltetor.menu.AppSharePage;
import com.veltetor.menu.SharePopup;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.net.URLDecoder;

public class BrowserUrlEnterActivity extends AbsBrowserSearchActivity implements
		ViewPager.OnPageChangeListener, InputHelperCallback {

	/**
	 * Created on the first openShare call and reused after that; dismissMenuPopWithAnima checks it
	 * for null before hiding it.
	 */
	private SharePopup sharePopup;
	/** pager页视图 */
	private ControlScrollViewPager urlPager;
	private ControlScrollSlidingTabStrip tabStrip;
	/** pager适配器 */
	private UrlPagerAdapter pagerAdapter;
	private LinearLayout prefixBar;
	private LinearLayout toolLayout;
	private FolderDisplayRelativeLayout folderLayout;
	/**
	 * Package-private so UrlPagerAdapter can store the fragments it creates here;
	 * insertSearchInputHistory may create listFragment before the pager does, and the adapter then
	 * reuses that instance for page 0.
	 */
	UrlEnterBookmarkFragment bookmarkFragment;
	UrlEnterListFragment listFragment;
	/**
	 * Read once in initView, then passed to every fragment the adapter builds and used by
	 * onPageSelected to pick tab colors.
	 */
	boolean nightMode;
	// 为false时，下一次输入会隐藏标签页
	private boolean skipTipUpdate=true;
	/**
	 * Applied as the quick-input bar's bottom margin each time showFastInputView reveals the bar;
	 * this class never assigns it after the initializer.
	 */
	int bottomMargin=0;
	/**
	 * The unmodified URL last given to setCurrentUrlToAddressBar; openShare sends it as the share
	 * link, or an empty string while it is null.
	 */
	String currentUrl;// 当前页面URL
	UrlEnterRelativeLayout wholeLayout;
	@Override
	protected Activity getSearchActivity() {
		return this;
	}

	@Override
	protected void setCurrentUrlToAddressBar(String url) {
		// A null url leaves the field and every view untouched. This method uses toolLayout and
		// suggestionList, so initView must already have run.
		if(url!=null){
			currentUrl = url;
			// The text watcher runs inside setText below, and this false value makes that single
			// afterTextChanged call hide the tabs and pager.
			skipTipUpdate = false;
			//解码
			String decodeUrl = UrlUtils.getDisplayText(url);
			try {
				if (UrlUtils.isSearchKeyword(decodeUrl)) {
					// Only search keywords are percent-decoded for display; if decoding throws,
					// the text from getDisplayText is kept.
					decodeUrl = URLDecoder.decode(decodeUrl, "UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(decodeUrl)){
				urlInputView.setText(decodeUrl);
				// These visibility choices come after setText on purpose, because afterTextChanged
				// has just hidden toolLayout and may have shown the list. For a keyword the caret
				// goes to the end so the query can be refined. For a URL the whole text is
				// selected so typing replaces it, and the copy/share row is shown instead.
				if (UrlUtils.isSearchKeyword(decodeUrl)) {
					urlInputView.setSelection(urlInputView.length());
					toolLayout.setVisibility(View.GONE);
					suggestionList.setVisibility(View.VISIBLE);
				} else {
					urlInputView.selectAll();
					toolLayout.setVisibility(View.VISIBLE);
					suggestionList.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void initView() {
		// The layout must be set first, because every findViewById below depends on it.
		setContentView(R.layout.activity_browser_enter_url);
		wholeLayout = (UrlEnterRelativeLayout) findViewById(R.id.brosersearch_wholelayout);
		
		folderLayout = (FolderDisplayRelativeLayout) findViewById(R.id.url_folder_back);
		
		urlPager = (ControlScrollViewPager) findViewById(R.id.url_enter_pager);
		// With only three pages, a limit of 3 keeps every page view alive once created, so
		// switching tabs does not rebuild them.
		urlPager.setOffscreenPageLimit(3);
		tabStrip = (ControlScrollSlidingTabStrip) findViewById(R.id.url_pager_sliding_tab);
		pagerAdapter = new UrlPagerAdapter(this,getSupportFragmentManager(),this);
		urlPager.setAdapter(pagerAdapter);
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(urlPager);
		tabStrip.setTextSize(getResources()
				.getDimensionPixelSize(R.dimen.urlenter_tab_text_size));
		// Colors tab 0 as the selected tab to match the pager's starting page; onPageSelected
		// recolors the tabs on later changes.
		tabStrip.setTabTextColor(0, R.color.urlenter_tab_select_bg,
				R.color.history_tab_text);
		tabStrip.setOnPageChangeListener(this);

		url_enter_ll = findViewById(R.id.url_enter_ll);

		search_engine_icon = (ImageView) findViewById(R.id.search_engine_icon);
		enter_icon_ll = findViewById(R.id.enter_icon_ll);
		enter_icon_ll.setOnClickListener(clickListener);

		search_icon_change = (ImageView) findViewById(R.id.search_icon_change);

		layout_transparent = (LinearLayout) findViewById(R.id.layout_transparent);
		layout_transparent.setOnClickListener(clickListener);

		// 快速输入栏
		enter_url_bottom = (RelativeLayout) findViewById(R.id.enter_url_bottom);
		toolLayout = (LinearLayout) findViewById(R.id.url_tool_layout);

		initSearch();

		browser_go_btn = (Button) findViewById(R.id.browser_go_btn);
		browser_go_btn.setOnClickListener(clickListener);

		browser_clear = (FrameLayout) findViewById(R.id.browser_clear);
		browser_clear.setOnClickListener(clickListener);

		urlInputView = (UrlInputView) findViewById(R.id.url);
		// The activity is the text watcher, the input listener and the pre-IME key listener;
		// afterTextChanged and onPreImeKeyEvent below are those callbacks.
		urlInputView.addTextChangedListener(this);
		urlInputView.setUrlInputListener(this);
		urlInputView.setPreImeKeyeventListener(this);

		suggestionList = (ListView) findViewById(R.id.url_tip_listview);
		enter_url_bottom.setVisibility(View.VISIBLE);
		urlInputView.setHint(R.string.default_web_title);
		urlInputView.setListView(suggestionList);
		suggestionList.setVisibility(View.GONE);
		TextView copyText = (TextView) findViewById(R.id.urlenter_copyurl);
		copyText.setOnClickListener(new UrlCopyClickListener(this));
		TextView shareText = (TextView) findViewById(R.id.urlenter_share);
		shareText.setOnClickListener(new UrlShareClickListener(this));
		
		prefixBar = (LinearLayout) findViewById(R.id.url_prefix_bar);
		// Only children that are Buttons get the prefix click listener; other children are
		// skipped.
		for (int i = 0; i < prefixBar.getChildCount(); i++) {
			if(prefixBar.getChildAt(i) instanceof Button){
				prefixBar.getChildAt(i).setOnClickListener(
						bottomBtnClickListener);
			}
		}
		// Becomes true when the current tab reports sharing disabled, and the share item is then
		// greyed and disabled. Each link of the chain is null-checked, so with no controller, UI
		// or tab the item stays enabled.
		boolean enable = false;
		// 当前页面不可分享时禁用分享按钮
		if (Controller.getInstance() != null
				&& Controller.getInstance().getUi() != null
				&& ((BrowserController) Controller.getInstance().getUi()).tabControl
						.getCurrentTab() != null) {
			enable = ((BrowserController) Controller.getInstance().getUi())
					.tabControl.getCurrentTab().isShareDisabled();
		}
		if (enable) {
			shareText.setTextColor(getResources().getColorStateList(
					R.color.urlenter_tab_share_disable));
		}
		shareText.setEnabled(!enable);
		nightMode = AppSettings.getInstance().isNightMode();
		// Called near the end of initView because setNightMode touches views assigned above, such
		// as browser_go_btn, tabStrip and suggestionList.
		setNightMode(nightMode);
		setInputType();
		wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
		suggestionList.setOnScrollListener(new UrlScrollListener(this));
	}
	public void enterFolder(String folderName){
		if(tabStrip!=null){
			tabStrip.setVisibility(View.GONE);
		}
		// Locking the pager also makes ControlScrollViewPager ignore setCurrentItem(int), so the
		// bookmark page stays in place while a folder is open.
		urlPager.setScanScroll(false);
		folderLayout = (FolderDisplayRelativeLayout) findViewById(R.id.url_folder_back);
		if(folderLayout!=null&&urlPager!=null){
			folderLayout.setVisibility(View.VISIBLE);
			// A null listener still marks the header clickable, so taps on it are consumed instead
			// of reaching the pager below.
			folderLayout.setOnClickListener(null);
			TextView foldername = (TextView) findViewById(R.id.urlenter_foldername);
			if(foldername!=null){
				foldername.setText(folderName==null?"":folderName);
			}
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.urlenter_folder_click);
			if(layout!=null){
				layout.setOnClickListener(new UrlExitFolderClickListener(this));
			}
		}
	}
	/**
	 * Reverses the visibility changes made by enterFolder and steps the bookmark fragment back.
	 * Pager swiping stays locked until setScanScroll(true) is called.
	 */
	public void exitFolder(){
		if(folderLayout!=null&&urlPager!=null){
			folderLayout.setVisibility(View.GONE);
			if(tabStrip!=null){
				tabStrip.setVisibility(View.VISIBLE);
			}

			if (bookmarkFragment != null) {
				bookmarkFragment.goBack();
			}
		}
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void setNightMode(Boolean flag) {
		// The night branch restyles nearly every view. The day branch resets only the selector,
		// the tab background, the folder name color and, for skins other than "skin1.jpg", the
		// go-button color.
		if (flag) {
			browser_go_btn.setTextColor(getResources().getColorStateList(
					R.color.btn_browser_go_color_night));
			url_enter_ll.setBackgroundResource(R.drawable.urlbar_edittext_night);
			suggestionList.setBackgroundResource(R.drawable.night_urlenter_list_bg);
			suggestionList.setSelector(R.drawable.dra_bookmark_item_bg);
			suggestionList.setDivider(getResources().getDrawable(
					R.color.urlenter_list_divider_color_n));
			suggestionList.setDividerHeight(1);
			urlInputView.setHintTextColor(getResources().getColor(R.color.search_hint_text_color_night));
			urlInputView.setTextColor(getResources().getColor(R.color.search_text_color_night));
			tabStrip.setBackgroundResource(R.drawable.night_urlenter_tab_bg);
			tabStrip.setUnderlineColor(getResources().getColor(
					R.color.urlenter_title_line_night));
			// 夜间模式的标签字体颜色
			tabStrip.setTabTextColor(0, R.color.urlenter_tab_text_select,
					R.color.urlenter_tab_font_night);
			if(folderLayout!=null){
				folderLayout.setBackgroundResource(R.color.urlenter_list_night_bg);
			}
			TextView foldername = (TextView) findViewById(R.id.urlenter_foldername);
			if(foldername!=null){
				foldername.setTextColor(getResources().getColorStateList(R.color.urlenter_item_text_normal_n));
			}
			TextView copyText = (TextView) findViewById(R.id.urlenter_copyurl);
			if(copyText!=null){
				copyText.setTextColor(getResources().getColorStateList(R.color.urlenter_tool_text_color_n));
				copyText.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
			}
			TextView shareText = (TextView) findViewById(R.id.urlenter_share);
			if(shareText!=null){
				shareText.setTextColor(getResources().getColorStateList(R.color.urlenter_tool_text_color_n));
				shareText.setBackgroundResource(R.drawable.urlenter_tool_back_color_n);
				// 判断web页面是否为可分享的页面
				if (Controller.getInstance() != null
						&& Controller.getInstance().getUi() != null
						&& ((BrowserController) Controller.getInstance().getUi()).tabControl.getCurrentTab() != null
						&& ((BrowserController) Controller.getInstance().getUi()).tabControl.getCurrentTab().isShareDisabled()) {
					shareText.setTextColor(Color.parseColor("#555e60"));
				}
			}
			
			View interval = findViewById(R.id.interval_urlenter);
			if(interval!=null){
				interval.setBackgroundColor(Color.parseColor("#333b53"));
			}
			View tool = findViewById(R.id.url_tool_layout);
			if(tool!=null){
				tool.setBackgroundColor(Color.parseColor("#202236"));
			}
		} else {
			suggestionList.setSelector(R.drawable.website_item_bg);
			tabStrip.setBackgroundResource(R.color.urlenter_tab_bg);
			if (!"skin1.jpg".equals(appInfo)) {
				browser_go_btn.setTextColor(getResources().getColorStateList(
						R.color.btn_browser_go_otherskin_color));
			}
			TextView foldername = (TextView) findViewById(R.id.urlenter_foldername);
			if(foldername!=null){
				foldername.setTextColor(getResources().getColorStateList(R.color.preference_font_color));
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		handlePageScrollState(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// nightMode is the value captured in initView, so it selects the normal tab color for the
		// unselected tabs.
		if (nightMode) {
			tabStrip.setTabTextColor(position, R.color.history_tab_text_select,
					R.color.urlenter_tab_font_night);
		} else {
			tabStrip.setTabTextColor(position, R.color.history_tab_text_select,
					R.color.history_tab_text);
		}
	}
	
	/**
	 * 处理滑动状态
	 * 
	 */
	private void handlePageScrollState(int arg0) {
		// Only the idle state, reached when a swipe has settled, closes the quick-input bar and
		// the keyboard; dragging and settling are ignored.
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			closeInputBar();
			hideIme();
			break;
		}
	}

	/**
	 * Lets other classes lock or unlock pager swiping; this is the only path that unlocks it after
	 * enterFolder.
	 */
	public void setScanScroll(boolean scan) {
		urlPager.setScanScroll(scan);
	}
	
	@Override
	protected void setInputType() {
		// An inputType of 0 gives plain text with the capitalize-characters flag; any other value
		// gives the URI keyboard variant.
		if (this.inputType == 0) {
			urlInputView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		} else {
			urlInputView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_URI);
		}
	}

	// 监听editText键盘监听
	ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new UrlKeyboardLayoutListener(
			this);

	@SuppressLint("NewApi")
	public void closeInputBar() {
		// removeGlobalOnLayoutListener is the only removal method before API 16, and
		// removeOnGlobalLayoutListener replaces it from API 16 on. The listener is detached before
		// the bar is hidden and is re-attached only on a back-key release in onPreImeKeyEvent.
		if (AppUtils.getSdkVersion() < 16) {
			wholeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
					keyboardLayoutListener);
		} else {
			wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(
					keyboardLayoutListener);
		}
		enter_url_bottom.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 200);
	}

	@TargetApi(16)
	@Override
	public void onPreImeKeyEvent(KeyEvent event) {
		// Sees the back key before the input method consumes it. On key down it detaches the
		// layout listener and hides the quick-input bar. On key up it re-attaches the listener so
		// later layout changes are tracked again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 返回键
				if (AppUtils.getSdkVersion() < 16) {
					wholeLayout.getViewTreeObserver()
							.removeGlobalOnLayoutListener(keyboardLayoutListener);
				} else {
					wholeLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(
							keyboardLayoutListener);
				}
				enter_url_bottom.setVisibility(View.GONE);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
			}
		}
	}

	@SuppressLint("NewApi")
	public void showFastInputView(boolean isShow) {
		if (isShow) {
			// isShown is also false while an ancestor is hidden, so the margin can be reapplied
			// even when the bar's own visibility is already VISIBLE.
			if (!enter_url_bottom.isShown()) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) enter_url_bottom
						.getLayoutParams();
				params.setMargins(0, 0, 0, bottomMargin);
				enter_url_bottom.setLayoutParams(params);
				enter_url_bottom.setVisibility(View.VISIBLE);
			}
		} else {
			if (enter_url_bottom.isShown()) {
				enter_url_bottom.setVisibility(View.GONE);
			}
		}
	}

	public boolean dismissMenuPopWithAnima() {
		// Returns true only when a visible popup was hidden by this call.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.hide();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 打开分享面板
	 */
	public void openShare() {
		// Hides the keyboard first, then builds the popup against share_menu_container on first
		// use, and returns early if the popup is already showing.
		hideIme();
		FrameLayout layout = (FrameLayout) findViewById(R.id.share_menu_container);
		if (sharePopup == null) {
			sharePopup = new SharePopup(this, layout);
			sharePopup.setSharePage(new AppSharePage(this, sharePopup));
		}
		if (sharePopup.isShowing()) {
			return;
		}
		LogUtils.debug("showSharePop", "show()");

		// The page image is set only when a controller and a current web view exist; otherwise the
		// popup shows without one.
		if (Controller.getInstance() != null && Controller.getInstance().getCurrentWebView() != null) {
			Controller.getInstance().getCurrentWebView().resumeTimers();
			sharePopup.setShareImage(Controller.getInstance().getCurrentWebView()
					.getDrawingCache());
		}

		// With no title, both the title and the content are empty strings rather than the template
		// wrapped around null.
		sharePopup.setShareTitle(mCurrentTitle == null ? ""
				: "我在看【 " + mCurrentTitle + "】，你也来看一下吧~");
		sharePopup.setShareContent(mCurrentTitle == null ? ""
				: mCurrentTitle);
		sharePopup.setShareUrl(currentUrl==null?"":currentUrl);
		sharePopup.show((View) null);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A back release always reports handled, even when no popup was open. For example, with
		// the popup closed dismissMenuPopWithAnima returns false, yet this method still returns
		// true, so the back release never reaches super.
		boolean processed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismissMenuPopWithAnima();
			break;

		default:
			processed = super.onKeyUp(keyCode, event);
		}
		return processed;
	}
	
	@Override
	public void onCloseInputHelper() {
		// Acts only if text was entered: the tabs and pager are hidden, and suggestions reappear
		// only when the copy/share row is not visible. With empty input nothing changes.
		if (!TextUtils.isEmpty(mLastInputString)) {
			if (suggestionList != null&&toolLayout!=null){if(toolLayout.getVisibility()!=View.VISIBLE)suggestionList.setVisibility(View.VISIBLE);
		}
			if (tabStrip != null) {
				tabStrip.setVisibility(View.GONE);
			}
			if (urlPager != null) {
				urlPager.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void insertSearchInputHistory(String searchInput) {
		// Creates the list fragment if the pager has not asked for page 0 yet, so input history
		// can be stored with the current search URL even before that page exists.
		if (listFragment == null) {
			listFragment = new UrlEnterListFragment(nightMode);
			listFragment.setSearchActivity(this);
		}
		
		if (listFragment != null) {
			listFragment.insertInputHistory(searchInput,getCurrentSearchUrl());
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// mFlag is true while the field is empty, so onInputStarted fires once per empty-to-text
		// change. For example, "" to "a" calls it and clears mFlag, "a" to "ab" skips it, and
		// clearing the field calls onInputCleared and sets mFlag again.
		if (s.length() > 0 && mFlag) {
			urlInputView.onInputStarted();
			if(!skipTipUpdate){
				tabStrip.setVisibility(View.GONE);
				urlPager.setVisibility(View.GONE);
			}
			mFlag = false;
		}
		// Reset on every change, so the false set by setCurrentUrlToAddressBar affects only the
		// change that its own setText causes.
		skipTipUpdate = true;
		if (s.length() == 0) {
			urlInputView.onInputCleared();
			mFlag = true;
		}
		// Any edit hides the copy/share row, including the setText from setCurrentUrlToAddressBar,
		// which restores the row right afterwards.
		if(toolLayout!=null){
			toolLayout.setVisibility(View.GONE);
		}
		if (urlInputView != null) {
			urlInputView.querySuggestions(s);
		}

		// The label and icon use trimmed text, but the block below uses untrimmed text. For
		// example, "  " takes the empty branch here and shows the cancel label, yet still shows
		// the clear button and hides the tabs.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			browser_go_btn.setText(R.string.url_enter_to_page);
			if (UrlUtils.isSearchKeyword(s.toString())) {
				browser_go_btn.setText(R.string.url_enter_search);
				search_icon_change.setVisibility(View.VISIBLE);
				if (currentEngine != null) {
					search_engine_icon
							.setImageResource(currentEngine.iconResId);
				} else {
					// With no engine chosen yet, initSearch is called instead of setting an icon.
					initSearch();
				}
			} else {
				browser_go_btn.setText(R.string.url_enter_to_page);
				search_icon_change.setVisibility(View.GONE);
				search_engine_icon.setImageResource(R.drawable.default_earth);
			}
		} else {
			if ("skin1.jpg".equals(appInfo)) {
				browser_go_btn.setTextColor(getResources().getColorStateList(
						R.color.btn_browser_go_empty_color));
			}
			browser_go_btn.setText(R.string.url_enter_cancle);
			search_icon_change.setVisibility(View.VISIBLE);
			if (currentEngine != null) {
				search_engine_icon.setImageResource(currentEngine.iconResId);
			} else {
				initSearch();
			}
		}

		if (!TextUtils.isEmpty(s.toString())) {
			browser_clear.setVisibility(View.VISIBLE);
			// mLastInputString still holds the previous text at this point, so the list is forced
			// visible only on the change from empty to non-empty.
			if (TextUtils.isEmpty(mLastInputString)) {// 刚进来这个页面时显示list
				suggestionList.setVisibility(View.VISIBLE);
			}
			tabStrip.setVisibility(View.GONE);
			urlPager.setVisibility(View.GONE);
		} else {// 如果输入框没有文字时显示tab、隐藏联想框
			browser_clear.setVisibility(View.GONE);
			suggestionList.setVisibility(View.GONE);
			tabStrip.setVisibility(View.VISIBLE);
			urlPager.setVisibility(View.VISIBLE);
		}

		mLastInputString = s.toString();
	}
	
}
