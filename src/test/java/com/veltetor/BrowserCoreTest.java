/*
 * Robolectric tests of the browser's main activity, each starting BrowserActivity through launch
 * and then driving it through intents, views, WebView shadows and preferences. launch records each
 * activity it starts, and homesLoaded waits after every test until each recorded home has its
 * cards. The private helpers reach a tab's last loaded URL, the menu's tools page, a link's
 * context menu and the BrowserController UI. finishLoad plays the two callbacks that end a page
 * load, which several tests need before they check what a load changed.
 */
package com.veltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.android.internal.view.menu.ContextMenuBuilder;

import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetor.accountmanger.Steps;
import com.veltetor.js.AddCommonBeanJs;
import com.veltetor.js.History;
import com.veltetor.js.PageScrollApi;
import com.veltetor.js.adblock.AdBlockView;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.provider.MostVisitTable;
import com.veltetor.search.BrowserUrlEnterActivity;
import com.veltetor.setting.DefaultBrowserSettingActivity;
import com.veltetor_news.R;

/**
 * The browser core jobs, each run from BrowserActivity's start.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserCoreTest
{
	/**
	 * Page most tests open through view(); assertions compare each tab's last loaded URL with it.
	 */
	private static final String PAGE = "http://news.site.example/a.html";

	private static ActivityController<BrowserActivity> launch(Intent intent)
	{
		// Runs the full create-start-resume setup, then idles the main looper for 500 ms of
		// virtual time so posted startup work runs before the test looks.
		ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// Recorded so homesLoaded can wait for this activity's home.
		started.add(c.get());
		return c;
	}

	/**
	 * Static so the static launch can add to it; emptied after each test.
	 */
	private static final List<BrowserActivity> started = new ArrayList<BrowserActivity>();

	/** The home's cards come from a background load: it lands in this test, not in the next one's start. */
	@After
	public void homesLoaded() throws Exception
	{
		// Waits on each recorded activity, so a test that launched twice, like restartKeepsTabs,
		// waits for both homes.
		for (BrowserActivity a : started)
			Steps.await(() -> ((ViewGroup) a.findViewById(R.id.card_container)).getChildCount() > 0);
		// Emptied so the next test waits only for its own activities.
		started.clear();
	}

	private static BrowserActivity view(String url)
	{
		return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).get();
	}

	private static String loaded(Tab tab)
	{
		// The URL last passed to the tab's WebView as its shadow recorded it; tests use it to tell
		// what each tab loaded.
		return shadowOf(tab.getWebView()).getLastLoadedUrl();
	}

	/**
	 * What the engine reports when a page has loaded.
	 */
	private static void finishLoad(Tab tab)
	{
		ShadowWebView web = shadowOf(tab.getWebView());
		// Progress 100 first, then onPageFinished with the last loaded URL; tests below rely on
		// these calls to hide the progress bar and to apply full screen.
		web.getWebChromeClient().onProgressChanged(tab.getWebView(), 100);
		web.getWebViewClient().onPageFinished(tab.getWebView(), web.getLastLoadedUrl());
		// Runs whatever the two callbacks posted.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/**
	 * The menu's second page.
	 */
	private static View tools(BrowserActivity a)
	{
		// Child 1 of pager_menu is the tools page that holds menu_0, menu_2 and menu_3.
		return ((android.view.ViewGroup) a.findViewById(R.id.pager_menu)).getChildAt(1);
	}

	private static BrowserController ui(BrowserActivity a)
	{
		return (BrowserController) a.getController().getUi();
	}

	@Test
	public void launchShowsHomePanel()
	{
		// A launcher start shows the home panel and opens no tab, so getCurrentTab is null; the
		// activity's controller is also the Controller singleton.
		BrowserActivity a = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
		assertSame(a.getController(), Controller.getInstance());
		assertTrue(ui(a).isHomePage());
		assertEquals(View.VISIBLE, ui(a).getHomeView().getVisibility());
		assertNull(a.getController().getCurrentTab());
	}

	@Test
	public void viewIntentLoadsUrlInTab()
	{
		// A VIEW intent opens its URL in a first tab instead of the home panel.
		ActivityController<BrowserActivity> c = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		Controller controller = c.get().getController();
		Tab first = controller.getCurrentTab();
		assertEquals(PAGE, loaded(first));
		assertFalse(ui(c.get()).isHomePage());
		// from the search shortcut and from the 2345 shortcut: a new window each
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://b.site.example/")).putExtra("searchShorcut", true));
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://c.site.example/")).putExtra("Shortcut2345", true));
		List<Tab> tabs = controller.getTabControl().getTabs();
		// The first tab plus one per shortcut intent gives 3; the search-shortcut tab sits at
		// index 1 and the latest becomes current.
		assertEquals(3, tabs.size());
		assertEquals("http://b.site.example/", loaded(tabs.get(1)));
		assertEquals("https://c.site.example/", loaded(controller.getCurrentTab()));
		// the default-browser setting's link only asks which browser handles links: no page loads
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DefaultBrowserSettingActivity.DefaultBrowserURL)));
		// Tab count and current URL stay as they were.
		assertEquals(3, tabs.size());
		assertEquals("https://c.site.example/", loaded(controller.getCurrentTab()));
	}

	@Test
	public void searchIntentsLoadSearchUrl()
	{
		// Prefix of the first configured search engine; the query is appended URL-encoded, so
		// "rain today" becomes "rain+today".
		String engine = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.search_eng_urls)[0];
		ActivityController<BrowserActivity> c = launch(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "rain today"));
		Controller controller = c.get().getController();
		assertEquals(engine + "rain+today", loaded(controller.getCurrentTab()));
		c.newIntent(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "news.site.example"));
		assertEquals("http://news.site.example/", loaded(controller.getCurrentTab()));
		c.newIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_SEARCH).putExtra(SearchManager.QUERY, "song"));
		// A media search goes to the search engine like a plain search.
		assertEquals(engine + "song", loaded(controller.getCurrentTab()));
		// a blank query leaves the browser as it is
		c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "   "));
		assertEquals(engine + "song", loaded(controller.getCurrentTab()));
	}

	@Test
	public void restartKeepsTabs()
	{
		ActivityController<BrowserActivity> c = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
		// Opens the second page in another tab, so the restart has two tabs to keep.
		c.get().loadUrlbg("http://b.site.example/");
		c.newIntent(new Intent(BrowserActivity.ACTION_RESTART));
		// The restart finishes this activity and starts a new one, which the test then launches
		// from the started intent.
		assertTrue(c.get().isFinishing());
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), restart.getComponent().getClassName());
		// The relaunch must restore both tabs in order, with the first still current.
		Controller controller = launch(restart).get().getController();
		List<Tab> tabs = controller.getTabControl().getTabs();
		assertEquals(2, tabs.size());
		assertEquals(PAGE, loaded(controller.getCurrentTab()));
		assertEquals("http://b.site.example/", loaded(tabs.get(1)));
	}

	@Test
	public void tabsOpenSwitchCloseAndNavigate()
	{
		BrowserActivity a = view(PAGE);
		Controller controller = a.getController();
		List<Tab> tabs = controller.getTabControl().getTabs();
		Tab first = controller.getCurrentTab();
		WebView web = first.getWebView();
		// page progress shows in the bar until the page has loaded
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		ProgressBar bar = ui(a).topTitleBar.getPageProgressView();
		// Progress 40 shows as 4000, so the bar's scale is 100 times the engine's percentage.
		assertEquals(4000, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());
		finishLoad(first);
		assertEquals(View.GONE, bar.getVisibility());
		// a link's context menu: open in background stays here, open in new tab goes there
		a.onContextItemSelected(linkMenu(a, web, "http://b.site.example/").findItem(R.id.core_ctx_open_background));
		assertSame(first, controller.getCurrentTab());
		// The tabs button's label counts the open tabs.
		assertEquals("2", ((TextView) a.findViewById(R.id.core_nav_tabs)).getText().toString());
		a.onContextItemSelected(linkMenu(a, web, "http://c.site.example/").findItem(R.id.core_ctx_open_new));
		assertEquals(3, tabs.size());
		assertEquals("http://c.site.example/", loaded(controller.getCurrentTab()));
		// the tabs button lists them; picking the background tab shows it
		a.findViewById(R.id.core_nav_tabs).performClick();
		// The tab list appears in a popup window whose content is a ListView, one row per tab in
		// order.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Row 1 is the tab opened in the background.
		list.performItemClick(null, 1, 1);
		Tab background = controller.getCurrentTab();
		assertEquals("http://b.site.example/", loaded(background));
		// back on a tab opened from a page with no history of its own closes it
		a.findViewById(R.id.core_nav_back).performClick();
		assertEquals(2, tabs.size());
		assertFalse(tabs.contains(background));
		assertSame(first, controller.getCurrentTab());
		// back and forward in the page's history
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory("http://d.site.example/");
		a.findViewById(R.id.core_nav_back).performClick();
		a.findViewById(R.id.core_nav_forward).performClick();
		// Each button must have called the web view exactly once.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
	}

	private static ContextMenu linkMenu(BrowserActivity a, WebView web, String link)
	{
		// Makes the web view report an anchor hit for link, so the context menu built next is the
		// link menu.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
		ContextMenuBuilder menu = new ContextMenuBuilder(a);
		// Fills the builder through the view's context-menu path; the caller then picks an item
		// from it by id.
		web.createContextMenu(menu);
		return menu;
	}

	@Test
	public void pageChrome()
	{
		BrowserActivity a = view(PAGE);
		BrowserController ui = ui(a);
		// the title bar shows the page and opens the URL entry screen with it
		assertEquals(PAGE, ((TextView) a.findViewById(R.id.core_title_text)).getText().toString());
		// Tapping the title bar starts the URL entry screen with the current page in the
		// currentUrl extra.
		ui.topTitleBar.performClick();
		Intent entry = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserUrlEnterActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(PAGE, entry.getStringExtra("currentUrl"));
		// full screen from the menu's tools page, applied while the next page loads
		a.findViewById(R.id.core_nav_menu).performClick();
		// menu_2 toggles full screen; idling runs the work the tap posted.
		tools(a).findViewById(R.id.menu_2).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(AppSettings.getInstance().isFullScreen());
		a.loadUrl("http://b.site.example/");
		finishLoad(a.getController().getCurrentTab());
		// The flag reaches the window only once the next page has finished loading.
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// and off again: the next page is not full screen
		a.findViewById(R.id.core_nav_menu).performClick();
		// The same item again turns full screen off.
		tools(a).findViewById(R.id.menu_2).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		a.loadUrl("http://c.site.example/");
		finishLoad(a.getController().getCurrentTab());
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// night mode from the same page: the mask goes over the window
		a.findViewById(R.id.core_nav_menu).performClick();
		tools(a).findViewById(R.id.menu_0).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// Night mode sets isNight and attaches the nView mask to a parent.
		assertTrue(a.isNight);
		assertNotNull(a.nView.getParent());
		// volume keys page the web view when the setting is on
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("GeneralVolumeKeysBehaviour", true).commit();
		// onKeyDown returns true when it consumes the volume key, and the activity's volume stream
		// is music.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(AudioManager.STREAM_MUSIC, a.getVolumeControlStream());
		// back home, back again asks to exit; confirming stores the choice and finishes
		a.findViewById(R.id.core_nav_home).performClick();
		// From the home page, back is handled on key up and raises the exit dialog instead of
		// closing.
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		((CheckBox) exit.findViewById(R.id.core_dialog_check)).setChecked(false);
		// Confirming with the box unchecked stores QuickExit as false and finishes the activity.
		exit.findViewById(R.id.core_dialog_ok).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("QuickExit", true));
		assertTrue(a.isFinishing());
	}

	@Test
	public void privateModeRecordsNoHistory() throws Exception
	{
		BrowserActivity a = view(PAGE);
		a.findViewById(R.id.core_nav_menu).performClick();
		// menu_3 toggles private mode: on before the private visit, off again before the normal
		// one.
		tools(a).findViewById(R.id.menu_3).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		String secret = "http://private.site.example/";
		Steps.visit(a, secret, "Private page");
		Thread.sleep(1100); // the menu takes a tap a second after the last one
		a.findViewById(R.id.core_nav_menu).performClick();
		tools(a).findViewById(R.id.menu_3).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Steps.visit(a, PAGE, "Page");
		// one background thread records the visits and titles in turn: once the last is there, the first would be too
		Steps.await(() -> rows(a, MostVisitTable.CONTENT_URI, PAGE) > 0);
		// The normal page must be recorded once in history, and the private page in neither table.
		assertEquals(1, rows(a, BrowserProvider.CONTENT_URI, PAGE));
		assertEquals(0, rows(a, BrowserProvider.CONTENT_URI, secret));
		assertEquals(0, rows(a, MostVisitTable.CONTENT_URI, secret));
	}

	private static int rows(BrowserActivity a, Uri table, String url)
	{
		// Counts rows whose url column equals the URL exactly; try-with-resources closes the
		// cursor.
		try (android.database.Cursor c = a.getContentResolver().query(table, null, "url = ?", new String[] {url}, null))
		{
			return c.getCount();
		}
	}

	@Test
	public void geolocationPrompt()
	{
		BrowserActivity a = view(PAGE);
		WebChromeClient chrome = shadowOf(a.getController().getCurrentWebView()).getWebChromeClient();
		// Each callback answer is stored as "origin allow" in call order, which the last assertion
		// checks.
		final List<String> answers = new ArrayList<String>();
		GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback()
		{
			@Override
			public void invoke(String origin, boolean allow, boolean retain)
			{
				answers.add(origin + " " + allow);
			}
		};
		chrome.onGeolocationPermissionsShowPrompt("http://deny.site.example/", callback);
		// Cancel denies the first origin.
		ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_cancel).performClick();
		chrome.onGeolocationPermissionsShowPrompt("http://map.site.example/", callback);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.core_dialog_ok).performClick();
		assertFalse(prompt.isShowing());
		// an allowed origin is not asked again; a denied one is
		chrome.onGeolocationPermissionsShowPrompt("http://map.site.example/", callback);
		assertSame(prompt, ShadowDialog.getLatestDialog());
		// A denied origin prompts again.
		chrome.onGeolocationPermissionsShowPrompt("http://deny.site.example/", callback);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Three answers: the denial, the allow from the dialog and the allow given without asking;
		// the second prompt for the denied origin is still open, so it has added none.
		assertEquals("[http://deny.site.example/ false, http://map.site.example/ true, http://map.site.example/ true]",
				answers.toString());
	}

	@Test
	public void firstRunShortcutsAndSettings() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		List<String> names = new ArrayList<String>();
		// Polls up to 50 times, 100 ms apart (5 s at most), for the three shortcut-install
		// broadcasts, rebuilding the list on each pass from all broadcasts sent so far.
		for (int i = 0; i < 50 && names.size() < 3; i++)
		{
			Thread.sleep(100);
			names.clear();
			for (Intent sent : shadowOf(app).getBroadcastIntents())
				if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()))
					names.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		}
		// The shortcut names must arrive in this order: app_name, shortcut_name,
		// daohang_shortcut_name.
		assertEquals("[" + app.getString(R.string.app_name) + ", " + app.getString(R.string.shortcut_name) + ", "
				+ app.getString(R.string.daohang_shortcut_name) + "]", names.toString());
		// The flag must be set once the shortcuts have been sent.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("shortcut_initialized", false));
		// default settings: InitRunnable fills in this application's AppSettings in the background
		for (int i = 0; i < 50 && AppSettings.getInstance().webSettingsManager == null; i++)
			Thread.sleep(100);
		assertNotNull(AppSettings.getInstance().webSettingsManager);
		assertTrue(AppSettings.initialized);
	}

	@Test
	public void textSizeMigratesToPercent()
	{
		SharedPreferences prefs = AppSettings.getInstance().getSettings();
		prefs.edit().putString("text_size", "LARGER").commit();
		// Runs InitRunnable directly on the test thread: the old "LARGER" text_size must become a
		// text_zoom of 150, and the old key must be removed.
		new InitRunnable(AppSettings.getInstance()).run();
		assertEquals(150, prefs.getInt("text_zoom", 0));
		assertFalse(prefs.contains("text_size"));
	}

	@Test
	public void tabLimit()
	{
		BrowserActivity a = view(PAGE);
		Controller controller = a.getController();
		// Opens background tabs until TabControl allows no more, checking that each open returns a
		// tab.
		while (controller.getTabControl().canCreateNewTab())
			assertNotNull(controller.openBackgroundTab("http://b.site.example/", null, false, false));
		assertEquals(TabControl.MAX_TABS, controller.getTabControl().getTabs().size());
		// Past the limit openBackgroundTab returns null instead of a tab.
		assertNull(controller.openBackgroundTab("http://c.site.example/", null, false, false));
		// a new window past the limit loads in the current tab
		a.loadUrlInNewWindow("http://d.site.example/", "");
		assertEquals(TabControl.MAX_TABS, controller.getTabControl().getTabs().size());
		assertEquals("http://d.site.example/", loaded(controller.getCurrentTab()));
	}

	@Test
	public void jsInterfacesOnEveryPage()
	{
		BrowserActivity a = view(PAGE);
		// A tab opened in the background must get the same JavaScript interfaces as the first tab.
		Tab tab = a.getController().openBackgroundTab("http://b.site.example/", null, false, false);
		ShadowWebView web = shadowOf(tab.getWebView());
		assertTrue(web.getJavascriptInterface("ztePage") instanceof PageScrollApi);
		assertTrue(web.getJavascriptInterface("zteAdb") instanceof AdBlockView);
		assertTrue(web.getJavascriptInterface("addCommonBean") instanceof AddCommonBeanJs);
		// the page's history.back() goes back in the current tab
		ShadowWebView current = shadowOf(a.getController().getCurrentWebView());
		// back() on the background tab's mhistory must act on the current tab's view; setCanGoBack
		// lets goBack run there, and idling runs any work back posted.
		current.setCanGoBack(true);
		((History) web.getJavascriptInterface("mhistory")).back();
		ShadowLooper.idleMainLooper();
		assertEquals(1, current.getGoBackInvocations());
	}

	@Test
	public void nativeStartCall()
	{
		BrowserActivity a = view(PAGE);
		// ReflectionHelpers reads the activity's private started field, which must be true after
		// launch.
		assertEquals(Boolean.TRUE, ReflectionHelpers.getField(a, "started"));
		// browserStart with the controller's identity hash and the launch intent must return 0.
		assertEquals(0, a.browserStart(System.identityHashCode(a.getController()), a.getIntent()));
	}
}
