package com.veltetor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.column.news2.NewsContentFragment;
import com.veltetor.column.news2.NewsMainFragment;
import com.veltetor.common.widget.CustomDialog;
import com.veltetor.customviewpager.WebViewPager;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * The parts of the browser screen from custom_screen that every UI shares: title bar, navigation
 * bar, the web pages and the home container.
 */
public abstract class BaseUi implements BrowserUi {
	/**
	 * Several methods cast this to BrowserController, so any subclass must be one.
	 */
	protected final Activity activity;
	public final WebUiController controller;
	public final TabControl tabControl;
	/**
	 * tabManager and webViewManager are the same object as tabControl. statusListener is
	 * controller.
	 */
	final TabControl tabManager;
	final TabControl webViewManager;
	final WebUiController statusListener;
	final TopTitleBar topTitleBar;
	final NavigationBarTablet progressHost;
	final WebViewPager webViewPager;
	final View webView;
	final ViewGroup homeContainer;
	final ViewGroup.LayoutParams homeLayoutParams;
	final View homeOverlay;
	final View slideLayer;
	final View fastLinkView;
	final View fastLinkDeleteView;
	final ViewGroup rootLayout;
	private final WebContainer webContainer;
	private final BaseUiHandler handler;
	/**
	 * Starts true: the UI opens on home.
	 */
	public boolean isInHomepage = true;
	public boolean pendingLoad;
	/**
	 * Any nonzero value suspends touch, see isTouchSuspended.
	 */
	int pendingState;
	public int scrollOffset;
	boolean backgroundOpening;
	int touchX;
	int touchY;

	public BaseUi(Activity activity, WebUiController controller) {
		this.activity = activity;
		this.controller = controller;
		tabControl = controller.getTabControl();
		tabManager = tabControl;
		webViewManager = tabControl;
		statusListener = controller;
		handler = new BaseUiHandler(this);
		rootLayout = (ViewGroup) activity.findViewById(R.id.core_root);
		topTitleBar = (TopTitleBar) activity.findViewById(R.id.core_title_bar);
		topTitleBar.setOnClickListener(new BaseUiClickListener(this));
		progressHost = (NavigationBarTablet) activity.findViewById(R.id.core_navigation_bar);
		// The navigation bar doubles as tabControl's tab bar.
		tabControl.tabBar = progressHost;
		webContainer = (WebContainer) activity.findViewById(R.id.core_web_container);
		webViewPager = (WebViewPager) activity.findViewById(R.id.core_web_pager);
		webViewPager.setUiController(controller);
		// webView is the pager itself, not a WebView.
		webView = webViewPager;
		slideLayer = activity.findViewById(R.id.core_slide_layer);
		homeContainer = (ViewGroup) activity.findViewById(R.id.core_home_container);
		homeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		homeOverlay = activity.findViewById(R.id.core_home_overlay);
		// fastLinkView is the same view as progressHost.
		fastLinkView = progressHost;
		fastLinkDeleteView = activity.findViewById(R.id.core_fast_link_delete);
	}

	// ---- BrowserUi

	@Override
	public void setHomeVisible(boolean visible) {
		if (visible) {
			showHome(true);
		} else {
			exitHome(true);
		}
	}

	/**
	 * From home the hidden current tab is reused.
	 */
	@Override
	public boolean shouldLoadInCurrentTab() {
		return isInHomepage;
	}

	/**
	 * The panel is the news column over the home pages (a nav card's "hotnews" button opens it).
	 */
	@Override
	public void showPanel(boolean show) {
		((BrowserController) this).getHomeView().showNews(show);
	}

	/**
	 * Closes the tab switcher and the menu.
	 */
	@Override
	public void closeTabs() {
		((BrowserController) this).dismissPopupIfShowing();
		((BrowserController) this).dismissMenuIfShowing();
	}

	@Override
	public void prepareTabSwitch() {
		// Popups close and the old tab's progress is hidden before the switch.
		closeTabs();
		progressHost.hideProgressBar();
	}

	@Override
	public void showHome(boolean animate) {
		setTitleBarVisible(true);
		// A null tab leaves the title bar showing no page.
		topTitleBar.setTab(null);
	}

	@Override
	public void onNewTab(Tab tab) {
		updateTitleBarForTab(tab);
	}

	@Override
	public void onTabChanged(Tab tab) {
		updateTitleBarForTab(tab);
		progressHost.updateProgress(tab);
	}

	@Override
	public void onHomeRestore() {
		progressHost.setHomeShowing(true);
	}

	@Override
	public boolean canGoBack() {
		Tab tab = tabControl.getCurrentTab();
		// False when there is no current tab.
		return tab != null && tab.getWebView().canGoBack();
	}

	protected abstract void updateTitleBarForTab(Tab tab);

	// ---- for BrowserController

	WebContainer getWebContainer() {
		return webContainer;
	}

	TabControl getWebViewHolder() {
		return tabControl;
	}

	/**
	 * The soft keyboard goes when the menu opens.
	 */
	void hideToolBar() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
	}

	boolean isHomeMode() {
		return isInHomepage;
	}

	void moveFocusToTitleBar(boolean select) {
		// select is ignored; focus always moves to the whole title bar.
		topTitleBar.requestFocus();
	}

	void onWebShown() {
		Tab tab = tabControl.getCurrentTab();
		if (tab != null) {
			updateTitleBarForTab(tab);
		}
	}

	/**
	 * Brings the web layer above the home container when it is shown.
	 */
	void refreshOverlay(boolean show) {
		if (show) {
			// Only showing reorders the views; hiding leaves the order as it is.
			slideLayer.bringToFront();
		}
	}

	void setTitleBarVisible(boolean visible) {
		topTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void showTitleBar() {
		setTitleBarVisible(true);
	}

	/**
	 * Brings the navigation bar in line with home or the current tab.
	 */
	public void updateNavigation() {
		progressHost.setHomeShowing(isInHomepage);
		homeContainer.requestLayout();
	}

	/**
	 * 0 landscape, 1 portrait: the status bar is hidden in landscape.
	 */
	void updateOrientation(int orientation) {
		// Landscape always goes full screen. Portrait clears it only when full_mode is off, so
		// that setting survives a rotation.
		if (orientation == 0) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (!AppSettings.getInstance().isFullScreen()) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// ---- for the other screens

	public int getOffsetY() {
		return scrollOffset;
	}

	public void setTouchPoint(int x, int y) {
		touchX = x;
		touchY = y;
	}

	/**
	 * Touches on the pagers wait until the background tab has opened.
	 */
	public void setBackgroundOpening(boolean opening) {
		backgroundOpening = opening;
		if (opening) {
			// pendingState is not reset here when opening is turned off. Touch stays suspended
			// until it goes back to 0.
			pendingState = 1;
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	public void onTabUnavailable() {
		Toast.makeText(activity, R.string.core_tab_unavailable, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Touch is off while fast links are being deleted.
	 */
	public boolean isTouchDisabled() {
		// Visibility of the delete view is the only test.
		return fastLinkDeleteView.getVisibility() == View.VISIBLE;
	}

	public boolean isTouchSuspended() {
		return pendingState != 0;
	}

	/**
	 * A hard pull at the end of the home pages goes on to the current page.
	 */
	public void handleFling(boolean animate) {
		exitHome(animate);
	}

	public boolean isPanelShown() {
		BrowserController bc = (BrowserController) this;
		return bc.menuPopup != null && bc.menuPopup.isShowing();
	}

	public boolean isTopBarShown() {
		return topTitleBar.getVisibility() == View.VISIBLE;
	}

	public boolean isHomePage() {
		return isInHomepage;
	}

	/**
	 * A page of the app's own (file: or about:) rather than from the web.
	 */
	public boolean isLocalPageShowing() {
		Tab tab = tabControl.getCurrentTab();
		// False on home or with no URL. The prefix match is case-sensitive.
		return !isInHomepage && tab != null && tab.getUrl() != null
				&& (tab.getUrl().startsWith("file:") || tab.getUrl().startsWith("about:"));
	}

	private NewsMainFragment getNews() {
		NavigationPanel home = ((BrowserController) this).getHomeView();
		// Null when there is no home view.
		return home != null ? home.panelRecents : null;
	}

	public boolean isNewsPage() {
		NavigationPanel home = ((BrowserController) this).getHomeView();
		return isInHomepage && home != null && home.isNewsShowing();
	}

	public boolean isNewsDetailShown() {
		return isNewsPage() && getNews() != null && getNews().isNewsContentShow();
	}

	public NewsContentFragment getNewsDetailView() {
		return getNews() != null ? getNews().getNewsContentFragment() : null;
	}

	// ---- dialogs

	/**
	 * Asks whether a site may know the location, unless it was allowed before.
	 */
	void showGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Each origin is stored as a boolean key in the default preferences. Only true skips the
		// prompt, and the grant is invoked as retained.
		if (prefs.getBoolean(origin, false)) {
			callback.invoke(origin, true, true);
			return;
		}
		CustomDialog dialog = showDialog(activity.getString(R.string.core_geolocation_prompt, origin));
		dialog.findViewById(R.id.core_dialog_ok).setOnClickListener(
				new GeolocationAllowListener(this, dialog, prefs, origin, callback));
		dialog.findViewById(R.id.core_dialog_cancel).setOnClickListener(
				new GeolocationDenyListener(this, dialog, callback, origin));
	}

	/**
	 * Asks before exiting while "QuickExit" is on, with a box to keep asking; else exits at once.
	 */
	void showQuickExitDialog() {
		// QuickExit defaults to true, so the dialog shows unless it was turned off.
		if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("QuickExit", true)) {
			activity.finish();
			AppUtils.exitApp(activity);
			return;
		}
		CustomDialog dialog = showDialog(activity.getString(R.string.core_quick_exit_message));
		CheckBox box = (CheckBox) dialog.findViewById(R.id.core_dialog_check);
		box.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.core_dialog_ok).setOnClickListener(new QuickExitListener(this, dialog, box));
		dialog.findViewById(R.id.core_dialog_cancel).setOnClickListener(new DialogCancelListener(dialog));
	}

	private CustomDialog showDialog(String message) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.core_dialog);
		dialog.show();
		((TextView) dialog.findViewById(R.id.core_dialog_message)).setText(message);
		return dialog;
	}

	static class DialogCancelListener implements View.OnClickListener {
		final CustomDialog dialog;

		DialogCancelListener(CustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
