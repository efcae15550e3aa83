/*
 * Creates each tab's web view through the factory and gives it clients bound to that tab; they
 * write the url, title and progress onto the Tab and tell the UI only when that tab is current.
 * The controller also routes activity lifecycle calls, keys, intents, context menus and activity
 * results. TabControl holds the tabs and which one is current, and setActiveTab changes the
 * current tab so the old web view pauses and the new one resumes. The newest instance is kept in a
 * static field that views such as the navigation bar read through getInstance. State written by
 * onSaveInstanceState is read back by initialize, which also marks the launch intent handled so
 * onStart does not act on it.
 */
package com.veltetor;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor.js.adblock.Adblock;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.search.BrowserUrlEnterActivity;
import com.veltetor.share.ShareListener;
import com.veltetor.utils.FeatureFlags;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor_news.R;

import java.util.ArrayList;

/**
 * Owns the tabs and their web views, and passes what happens in them to the UI.
 */
public class Controller implements WebUiController {

	/**
	 * Request code for the url entry screen that onSearchRequested starts; onActivityResult loads
	 * the page from any OK result that carries data, whatever the request code.
	 */
	static final int REQUEST_OPEN_URL = 1;
	/**
	 * Each constructor sets this to the newest controller, and onDestroy clears it only if it
	 * still points at that controller, so a destroyed controller does not clear a newer one's
	 * reference.
	 */
	private static Controller instance;
	private final BrowserActivity activity;
	private final TabControl tabControl = new TabControl();
	private final TitleNotifier titleNotifier = new TitleNotifier();
	private final BrowserWebViewFactory webViewFactory;
	private BaseUi ui;
	/**
	 * Set once the launch intent must no longer be acted on: by initialize after it restores tabs,
	 * or by the first onStart.
	 */
	private boolean intentHandled;
	private String homePage;
	/**
	 * Hit result and link kept from onCreateContextMenu for onContextItemSelected; for a linked
	 * image, contextLink is replaced by the link url when the web view reports it.
	 */
	private WebView.HitTestResult contextHit;
	private String contextLink;

	public Controller(BrowserActivity activity, boolean firstCreate) {
		this.activity = activity;
		webViewFactory = new BrowserWebViewFactory(activity);
		instance = this;
	}

	public static Controller getInstance() {
		return instance;
	}

	public void setUi(BrowserUi ui) {
		// Kept as BaseUi because the controller reads its fields (isInHomepage, webViewPager,
		// backgroundOpening, touch position), so the given BrowserUi must be a BaseUi or this cast
		// throws.
		this.ui = (BaseUi) ui;
	}

	public BrowserUi getUi() {
		return ui;
	}

	@Override
	public BrowserUi getBrowserUi() {
		return ui;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Reopens the tabs of a saved state; the result is the handle the native start call gets.
	 */
	public long initialize(Bundle state) {
		// Each saved url gets its own tab without switching, and the first becomes current because
		// no tab was current yet; the saved index is then clamped to the last url, so urls [a, b]
		// with current 5 select min(5, 1) = 1.
		if (state != null) {
			ArrayList<String> urls = state.getStringArrayList("tabs");
			if (urls != null && !urls.isEmpty()) {
				for (String url : urls) {
					openTab(url, true, false, false, null);
				}
				setActiveTab(tabControl.getTabs().get(Math.min(state.getInt("current", 0), urls.size() - 1)));
				intentHandled = true;
			}
		}
		return System.identityHashCode(this);
	}

	public void onStart(boolean isFirstOfVersion, Intent intent) {
		// Nothing is done after restored tabs or on a repeated start; the flag is set before
		// handling, so the intent is used at most once.
		if (intentHandled) {
			return;
		}
		intentHandled = true;
		if (isSupportedAction(intent.getAction())) {
			handleIntent(intent);
		} else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			String url = intent.getDataString();
			// Only data starting with "http" (so http and https) is loaded, and the one listed url
			// is ignored.
			if (url.startsWith("http") && !url.equals("http://m.portal.example/?DefaultBrowserURL")) {
				activity.loadUrl(url);
			}
		}
	}

	/**
	 * Back on the home screen, its panels and background are refreshed.
	 */
	public void onResume() {
		if (ui.isInHomepage) {
			ui.onHomeRestore();
			ui.refreshHomeBackground();
		}
		// The current web view's timers are resumed here and paused in onPause; WebView's
		// pauseTimers and resumeTimers act on all web views, not only this one.
		WebView web = getCurrentWebView();
		if (web != null) {
			web.onResume();
			web.resumeTimers();
		}
	}

	public void onPause() {
		WebView web = getCurrentWebView();
		if (web != null) {
			web.onPause();
			web.pauseTimers();
		}
	}

	public void onDestroy() {
		// Iterates over a copy because removeTab changes the tab list.
		for (Tab tab : new ArrayList<Tab>(tabControl.getTabs())) {
			tabControl.removeTab(tab);
		}
		if (instance == this) {
			instance = null;
		}
	}

	public void onLowMemory() {
		// Only background tabs give up memory; the shown page keeps its caches.
		for (Tab tab : tabControl.getTabs()) {
			if (tab != getCurrentTab()) {
				tab.getWebView().freeMemory();
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		ArrayList<String> urls = new ArrayList<String>();
		// Only tabs with a url are saved, and current is the index among the saved urls, not among
		// all tabs: tabs [a, (no url), c current] save [a, c] with current 1.
		int current = 0;
		for (Tab tab : tabControl.getTabs()) {
			if (!TextUtils.isEmpty(tab.getUrl())) {
				if (tab == getCurrentTab()) {
					current = urls.size();
				}
				urls.add(tab.getUrl());
			}
		}
		outState.putStringArrayList("tabs", urls);
		outState.putInt("current", current);
	}

	public void onConfigurationChanged(Configuration config) {
		if (ui != null) {
			ui.onConfigurationChanged(config);
		}
	}

	/**
	 * Hands a result to the screen that asked for it: the home cards, the download dialog, or a
	 * page to open.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The result code, not the request code, picks the branch, and the checks run in order, so
		// each specific code is matched before the generic OK case.
		NavigationPanel home = ((BrowserController) ui).getHomeView();
		if (resultCode == 2345) {
			home.navigationView.onActivityResult(requestCode, resultCode, intent);
		} else if (resultCode == 50518 && intent != null) {
			home.navigationView.refreshCards(intent.<NavCommonBean>getParcelableArrayListExtra("addedCard"),
					intent.<NavCommonBean>getParcelableArrayListExtra("hideCard"));
		} else if (resultCode == 250 && intent != null && DownloadUtils.dirView != null) {
			DownloadUtils.dirView.setText(intent.getStringExtra("key"));
			// The chosen folder is both shown in the download dialog's field and used as the
			// download directory.
			DownloadUtils.externalDownloadDir = new java.io.File(intent.getStringExtra("key"));
		} else if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
			activity.loadUrl(intent.getDataString());
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The UI gets the key first; back is tracked so its key-up reaches onKeyUp, and back and
		// menu are consumed on key-down so the key-up handling decides what they do.
		if (ui.onKeyDown(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.startTracking();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}

	/**
	 * Back closes the menu, then goes back in the page, then returns home (or closes the article, then the news), then asks to exit.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		BrowserController bc = (BrowserController) ui;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			bc.toggleMenu();
			return true;
		}
		// A canceled back press does nothing.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.isCanceled()) {
			return false;
		}
		// An open menu or popup takes the press first; on home the article view closes before the
		// news column, and exit is offered only when neither is open.
		if (bc.dismissMenuIfShowing() || bc.dismissPopupIfShowing()) {
			return true;
		}
		if (!bc.isInHomepage) {
			goBack();
		} else if (bc.isNewsDetailShown()) {
			bc.getHomeView().panelRecents.show(false);
		} else if (bc.getHomeView().isNewsShowing()) {
			bc.getHomeView().showNews(false);
		} else {
			ui.showQuickExitDialog();
		}
		return true;
	}

	public boolean onSearchRequested() {
		Tab tab = getCurrentTab();
		Intent intent = new Intent(activity, BrowserUrlEnterActivity.class);
		// The current page's url and title are passed only when a page, not home, is shown.
		if (tab != null && !ui.isInHomepage) {
			intent.putExtra("currentUrl", tab.getUrl());
			intent.putExtra("currentTitle", tab.getTitle());
		}
		activity.startActivityForResult(intent, REQUEST_OPEN_URL);
		return true;
	}

	public boolean isSupportedAction(String action) {
		return Intent.ACTION_SEARCH.equals(action) || MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)
				|| Intent.ACTION_WEB_SEARCH.equals(action);
	}

	/**
	 * A search intent opens the query, or its data when it has no query.
	 */
	public void handleIntent(Intent intent) {
		String query = intent.getStringExtra(SearchManager.QUERY);
		// A query is turned into a url; without one the intent's data string is used, and nothing
		// loads when both are empty.
		String url = !TextUtils.isEmpty(query) ? UrlUtils.toUrl(activity, query, true, null) : intent.getDataString();
		if (!TextUtils.isEmpty(url)) {
			activity.loadUrl(url);
		}
	}

	public void setHomePage(String url) {
		homePage = url;
	}

	public NavigationPanel getHomePage() {
		return ((BrowserController) ui).getHomeView();
	}

	@Override
	public Tab getCurrentTab() {
		return tabControl.getCurrentTab();
	}

	@Override
	public WebView getCurrentWebView() {
		return tabControl.getCurrentWebView();
	}

	@Override
	public TabControl getTabControl() {
		return tabControl;
	}

	@Override
	public TabControl getTabManager() {
		return tabControl;
	}

	@Override
	public TitleNotifier getTitleNotifier() {
		return titleNotifier;
	}

	public BrowserWebViewFactory getWebViewFactory() {
		return webViewFactory;
	}

	/**
	 * Each tab's web view gets its own client, chrome client and download listener bound to that
	 * tab, and is registered for the activity's context menu, which leads to onCreateContextMenu.
	 */
	private Tab createTab(Tab parent) {
		BrowserWebViewSub web = webViewFactory.createWebView();
		Tab tab = tabControl.addTab(web, parent);
		web.setWebViewClient(new TabWebViewClient(tab));
		web.setWebChromeClient(new TabChromeClient(tab));
		web.setDownloadListener(new TabDownloadListener());
		activity.registerForContextMenu(web);
		return tab;
	}

	/**
	 * Loads url in a new tab when asked (and allowed), else in the current one.
	 */
	public Tab openTab(String url, boolean newTab, boolean switchTo, boolean background, String clickFrom) {
		Tab tab = getCurrentTab();
		// A new tab is made when none exists, or when one is asked for and the limit allows; past
		// the limit the url loads in the current tab instead.
		if (tab == null || (newTab && tabControl.canCreateNewTab())) {
			tab = createTab(null);
			ui.onNewTab(tab);
		}
		if (url != null) {
			tab.loadUrl(url);
		}
		// With a page on screen the pager switches to the tab; on home, or when no tab was current
		// yet, the tab only becomes current, so home stays shown.
		if (switchTo && !ui.isInHomepage) {
			showTab(tab);
		} else if (switchTo || getCurrentTab() == null) {
			setActiveTab(tab);
		}
		return tab;
	}

	public void loadUrlInTab(Tab tab, String url, String clickFrom) {
		tab.loadUrl(url);
		// Only the shown tab's progress reaches the UI.
		if (tab == getCurrentTab()) {
			ui.onProgressChanged(tab);
		}
	}

	public void loadUrlInCurrentTab(String url) {
		Tab tab = getCurrentTab();
		if (tab == null) {
			openTab(url, false, true, false, null);
		} else {
			loadUrlInTab(tab, url, null);
		}
	}

	public void openUrlInNewTab(String url) {
		openTab(url, true, true, false, null);
	}

	public void openInNewTab(String url) {
		openUrlInNewTab(url);
	}

	/**
	 * Opens url in a tab beside the current one without switching to it.
	 */
	public Tab openBackgroundTab(String url, Tab parent, boolean closeOnExit, boolean useCurrent) {
		// Returns null when the tab limit is reached.
		if (!tabControl.canCreateNewTab()) {
			return null;
		}
		// The parent defaults to the current tab, so goBack from the new tab can return to it
		// while it is still open.
		Tab tab = createTab(parent != null ? parent : getCurrentTab());
		if (getCurrentTab() == null) {
			setActiveTab(tab);
		}
		tab.loadUrl(url);
		ui.updateNavigation();
		if (!ui.isInHomepage) {
			// Refreshes the pager with the new page while the current one stays shown.
			ui.webViewPager.updateTab(getCurrentTab());
		}
		// The flag is consumed here, so the flying-marker animation plays once per background
		// open, from the stored touch point.
		if (ui.backgroundOpening) {
			ui.backgroundOpening = false;
			ui.showOverlay(ui.touchX, ui.touchY);
		}
		return tab;
	}

	@Override
	public void setActiveTab(Tab tab) {
		// The previous tab's web view is paused before the new tab is made current and resumed;
		// setting the same tab again only resumes it.
		Tab current = getCurrentTab();
		if (current != null && current != tab) {
			current.setActive(false);
		}
		tabControl.setCurrentTab(tab);
		tab.setActive(true);
	}

	@Override
	public void onActiveTabChanged() {
		Tab tab = getCurrentTab();
		if (tab != null) {
			ui.onTabChanged(tab);
		}
	}

	@Override
	public void showTab(Tab tab) {
		// The tab is made current first so the pager and the UI both see the new tab.
		setActiveTab(tab);
		ui.webViewPager.showTab(tab);
		ui.onTabChanged(tab);
	}

	@Override
	public void onLeaveHome() {
		// Only the current web view is resumed when home is left.
		WebView web = getCurrentWebView();
		if (web != null) {
			web.onResume();
		}
	}

	@Override
	public void resetHomeState() {
		((BrowserController) ui).dismissMenuIfShowing();
		((BrowserController) ui).dismissPopupIfShowing();
	}

	/**
	 * Home has no text input, so the keyboard goes.
	 */
	@Override
	public void onHomeShown() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void refreshAfterProgress() {
		Tab tab = getCurrentTab();
		if (tab != null) {
			ui.onProgressChanged(tab);
		}
	}

	public void onHomeExited() {
		WebView web = getCurrentWebView();
		if (web != null) {
			web.requestFocus();
		}
	}

	/**
	 * Full-screen paths (213, 327) hide the status bar; 227 shows it.
	 */
	public void handleCommand(int command) {
		if (command == 227) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (command == 213 || command == 327) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void finishFastLinkEdit() {
		BrowserController bc = (BrowserController) ui;
		bc.hideFastLinkDeleteMode();
		bc.getHomeView().panelView.refresh();
	}

	/**
	 * Shows the grid as the table now holds it (after a server sync or an added site), with the add tile last.
	 */
	public void refreshGrid() {
		ArrayList<CommendSiteBean> sites = FastLinkManager.queryDesktopSitesByPage(activity, 0);
		sites.add(FastLinkManager.createAddButtonSite());
		((BrowserController) ui).getHomeView().panelView.setSites(sites);
		((BrowserController) ui).getHomeView().panelView.refresh();
	}

	public void closeMenu() {
		((BrowserController) ui).hideMenu();
	}

	/**
	 * Back in the page if it can, else back to the home page.
	 */
	public void goBack() {
		Tab tab = getCurrentTab();
		if (tab != null && tab.getWebView().canGoBack()) {
			tab.getWebView().goBack();
		} else if (tab != null && tab.getParent() != null && tabControl.getTabs().contains(tab.getParent())) {
			Tab parent = tab.getParent();
			tabControl.removeTab(tab);
			showTab(parent);
		} else {
			ui.showHome(true);
		}
	}

	/**
	 * A hard pull past the first page returns home.
	 */
	public void handlePagerFling() {
		ui.showHome(true);
	}

	/**
	 * Stores the night-mode choice, then lets the listener apply it.
	 */
	public void toggleNightMode(ShareListener listener, boolean night) {
		// commit writes synchronously, so the choice is stored before the listener reacts.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("reader_mode_night_53", night).commit();
		listener.onModeChanged(night);
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (!(v instanceof WebView)) {
			return;
		}
		// The hit and its link are stored for onContextItemSelected.
		contextHit = ((WebView) v).getHitTestResult();
		int type = contextHit != null ? contextHit.getType() : WebView.HitTestResult.UNKNOWN_TYPE;
		contextLink = contextHit != null ? contextHit.getExtra() : null;
		if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			// For a linked image the hit's extra is the image source, so the link url is asked for
			// separately; the reply arrives later on the main looper and is dropped if another
			// context menu has replaced contextHit.
			final WebView.HitTestResult hit = contextHit;
			((WebView) v).requestFocusNodeHref(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					String url = msg.getData().getString("url");
					if (contextHit == hit && !TextUtils.isEmpty(url)) {
						contextLink = url;
					}
				}
			}.obtainMessage());
		}
		// Links and linked images get the open and copy items; images and linked images get save.
		if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			menu.add(0, R.id.core_ctx_open_new, 0, R.string.core_ctx_open_new);
			menu.add(0, R.id.core_ctx_open_background, 0, R.string.core_ctx_open_background);
			menu.add(0, R.id.core_ctx_copy_link, 0, R.string.core_ctx_copy_link);
		}
		if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			menu.add(0, R.id.core_ctx_save_image, 0, R.string.core_ctx_save_image);
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Nothing is done without a hit that has an extra.
		if (contextHit == null || contextHit.getExtra() == null) {
			return false;
		}
		String extra = contextHit.getExtra();
		// Link actions use the resolved link when known; saving always downloads the hit's extra,
		// which for image types is the image source.
		String link = contextLink != null ? contextLink : extra;
		int id = item.getItemId();
		if (id == R.id.core_ctx_open_new) {
			openUrlInNewTab(link);
		} else if (id == R.id.core_ctx_open_background) {
			openBackgroundTab(link, null, false, false);
		} else if (id == R.id.core_ctx_copy_link) {
			((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(null, link));
		} else if (id == R.id.core_ctx_save_image) {
			DownloadUtils.startDownload(activity, extra, 0, null, null);
		} else {
			return false;
		}
		return true;
	}

	class TabWebViewClient extends WebViewClient {
		final Tab tab;
		/**
		 * Each tab's client holds its own Adblock, told about every page start and finish and
		 * asked about every request along with the tab's page url.
		 */
		final Adblock adblock = new Adblock(activity);

		TabWebViewClient(Tab tab) {
			this.tab = tab;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Web, file, about and javascript urls stay in the web view (false lets it load them).
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
					|| url.startsWith("about:") || url.startsWith("javascript:")) {
				return false;
			}
			// Other schemes (tel:, mailto:, market:...) go to the app that handles them.
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// True in both outcomes, so the web view never loads these schemes itself, even when
			// no app takes them.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new page clears the old title and restarts progress at 0; the UI is told only if
			// this tab is shown.
			tab.url = url;
			tab.title = null;
			tab.progress = 0;
			if (tab == getCurrentTab()) {
				ui.onProgressChanged(tab);
			}
			adblock.onPageStarted(view);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return adblock.shouldInterceptRequest(view, url, tab.url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			tab.url = url;
			tab.progress = 100;
			if (tab == getCurrentTab()) {
				ui.onProgressChanged(tab);
			}
			adblock.onPageFinished(view);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			// Visits are recorded only outside private mode and not for about: pages, which are
			// matched without regard to case.
			if (!FeatureFlags.inPrivate && !TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "about:", 0, 6)) {
				TitleRecorder.getInstance(activity).record(url);
			}
		}
	}

	class TabChromeClient extends WebChromeClient {
		final Tab tab;

		TabChromeClient(Tab tab) {
			this.tab = tab;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress is stored on the tab even in the background, so switching to it shows the
			// right value.
			tab.progress = newProgress;
			if (tab == getCurrentTab()) {
				ui.onProgressChanged(tab);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			tab.title = title;
			String url = view.getUrl();
			// Titles are stored only outside private mode and for urls under 50000 characters; the
			// tab's own title is set either way.
			if (!FeatureFlags.inPrivate && !TextUtils.isEmpty(url) && url.length() < 50000) {
				TitleRecorder.getInstance(activity).recordTitle(url, title);
				TitleRecorder.getInstance(activity).recordVisitTitle(url, title);
			}
			if (tab == getCurrentTab()) {
				titleNotifier.notifyTitle();
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			// The icon is passed to the task together with both the page's url and its original
			// url.
			new FaviconUpdateTask(icon, activity.getContentResolver(), view.getUrl(), view.getOriginalUrl()).execute();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			ui.showGeolocationPrompt(origin, callback);
		}
	}

	class TabDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Downloads from pages use the same DownloadUtils.startDownload as saved images, here
			// with the length, disposition and mime type the web view reports.
			DownloadUtils.startDownload(activity, url, contentLength, contentDisposition, mimetype);
		}
	}
}
