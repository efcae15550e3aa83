/*
 * Runs the navigation page inside a full BrowserActivity served by StubServer. start(...) can seed
 * the preferences and the NavLocalStore cache as a returning user, then launches the activity and
 * waits three seconds. It also clears AppUtils' static click guard and returns the home view's
 * WebsiteNavFragment. settle(...) is the shared wait: each action is followed by one, so results
 * posted from background work reach the views. find, texts and layout walk or lay out the view
 * tree, and tabs reads the tab count through reflection.
 */
package com.veltetor.websitenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.StubServer;
import com.veltetor.websitenav.model.Weather;
import com.veltetor.utils.AppUtils;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor_news.R;


/**
 * The navigation page's jobs from the start, against the server stand-in: cards, weather, city picker, card manager.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNavJobsTest
{
	/**
	 * Set by each start call. returnResult, tabs, longPress and the assertions read it, so start
	 * must run first in any test that uses them.
	 */
	BrowserActivity activity;

	/**
	 * Runs millis/50 rounds of a real 50 ms sleep and a 50 ms advance of the main looper clock.
	 * Integer division drops the remainder, so settle(120) waits two rounds (100 ms) and
	 * settle(30) waits none.
	 */
	static void settle(int millis) throws InterruptedException
	{
		for (int i = 0; i < millis / 50; i++)
		{
			Thread.sleep(50); // background loads post their results to the main looper
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Builds a minimal card: id is copied into tid and l is "0", while v and t come from the
	 * caller and t may be null.
	 */
	static NavCommonBean card(String id, String v, String t)
	{
		NavCommonBean bean = new NavCommonBean();
		bean.id = id;
		bean.tid = id;
		bean.v = v;
		bean.l = "0";
		bean.t = t;
		return bean;
	}

	/** A user who has run this version before, with the given cards cached (none: a first start on the defaults). */
	WebsiteNavFragment start(List<NavCommonBean> cached) throws Exception
	{
		// The server is started before the activity is built, so loads begun at launch can reach
		// it.
		StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		if (cached != null)
		{
			// Stores first_install false and the current version code, matching the cards cached
			// next. commit writes them before the activity reads preferences.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_install", false)
					.putInt("launched_version_code", AppUtils.getVersionCode(context)).commit();
			NavLocalStore.saveNavBeans(context, cached);
		}
		activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		settle(3000);
		java.lang.reflect.Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0L); // the click guard's time is static; the looper clock starts over in each test
		// Reaches the fragment through the controller's UI cast to BrowserController, then the
		// home view's navigationView field.
		return ((BrowserController) activity.getController().getUi()).getHomeView().navigationView;
	}

	static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void cardsComeFromDefaultsMergedWithServer() throws Exception
	{
		WebsiteNavFragment nav = start(null);
		// the defaults hold the recommended tiles at version 1000; the server sends its version 5
		assertEquals("5", nav.navCommonBeans.get(1).v);
		assertEquals("5", NavLocalStore.getNavBeanFromLocal(activity).get(1).v);
		// The view cache is keyed by card id; key "0" means the first card's view was built.
		assertTrue(nav.cardAdapter.getViewCache().containsKey("0"));
	}

	@Test
	public void cachedCardsKeepCurrentOnesAndTakeNewerFromServer() throws Exception
	{
		List<NavCommonBean> cached = new ArrayList<NavCommonBean>();
		cached.add(card("0", "2", "我的常用")); // current version: the server sends no "l", the cached copy stays
		cached.add(card("3", "1", "旧新闻")); // old version: replaced by the server's card
		WebsiteNavFragment nav = start(cached);
		assertEquals("我的常用", nav.navCommonBeans.get(0).t);
		assertEquals("热点新闻", nav.navCommonBeans.get(1).t);
		// The stored cache, not only the shown list, now holds the server's copy of card 3.
		assertEquals("12", NavLocalStore.getNavBeanFromLocal(activity).get(1).v);
		View hotNews = (View) nav.cardAdapter.getViewCache().get("3");
		// The server's card 3 is drawn as a HotNewsView, and its news_head_des text comes from the
		// server's data.
		assertTrue(hotNews instanceof com.veltetor.websitenav.instead.HotNewsView);
		assertEquals("城市夜景图集", text(hotNews, R.id.news_head_des));
	}

	/**
	 * Saving twelve cards and then three checks that a shorter save leaves none of the twelve
	 * behind on reading back. Order must be kept, with "c2" third. clearNavCache then empties the
	 * store.
	 */
	@Test
	public void navLocalStoreKeepsPagesOfFiveAndDropsLeftovers()
	{
		Context context = RuntimeEnvironment.getApplication();
		List<NavCommonBean> beans = new ArrayList<NavCommonBean>();
		for (int i = 0; i < 12; i++)
			beans.add(card("" + i, "1", "c" + i));
		NavLocalStore.saveNavBeans(context, beans);
		assertEquals(12, NavLocalStore.getNavBeanFromLocal(context).size());
		NavLocalStore.saveNavBeans(context, beans.subList(0, 3));
		List<NavCommonBean> back = NavLocalStore.getNavBeanFromLocal(context);
		assertEquals(3, back.size());
		assertEquals("c2", back.get(2).t);
		NavLocalStore.clearNavCache(context);
		assertEquals(0, NavLocalStore.getNavBeanFromLocal(context).size());
	}

	/**
	 * The settle gives the pull-down two seconds to finish before isOpen is read.
	 */
	static void openPanel(WebsiteNavFragment nav) throws InterruptedException
	{
		nav.weatherView.findViewById(R.id.layout_w_c).performClick(); // a tap on the closed panel pulls it down
		settle(2000);
	}

	@Test
	public void weatherShowsAndPanelPullsDown() throws Exception
	{
		WebsiteNavFragment nav = start(null);
		NavOfWeather weather = nav.weatherView;
		assertEquals("北京", text(weather, R.id.loc_text));
		assertEquals("22°", text(weather, R.id.wd));
		assertFalse(weather.isOpen()); // the page starts with the panel pushed up
		openPanel(nav);
		assertTrue(weather.isOpen());
		// The open panel leaves the page at scroll 0. animateToWeather(0) plus a settle then
		// closes the panel again.
		assertEquals(0, nav.scrollView.getScrollY());
		nav.scrollView.animateToWeather(0);
		settle(1000);
		assertFalse(weather.isOpen());
	}

	@Test
	public void weatherCacheOlderThanADayShowsOutdated() throws Exception
	{
		WebsiteNavFragment nav = start(null);
		NavOfWeather weather = nav.weatherView;
		Weather old = weather.getLocalWeather();
		// Two days back in seconds (now/1000 − 172800) is past one day, so bindWeather shows
		// wd_mete_timeout.
		old.updateTime = System.currentTimeMillis() / 1000L - 2 * 24 * 3600;
		weather.bindWeather(old);
		assertEquals(View.VISIBLE, weather.findViewById(R.id.wd_mete_timeout).getVisibility());
		// a refresh tap refetches only data older than five minutes
		weather.saveWeather(old);
		weather.weather = old;
		openPanel(nav);
		weather.findViewById(R.id.w_update).performClick();
		settle(1500);
		assertEquals(View.GONE, weather.findViewById(R.id.wd_mete_timeout).getVisibility());
		// A fetched reading replaces the saved one with a later updateTime, and the outdated
		// marker is hidden.
		assertTrue(weather.getLocalWeather().updateTime > old.updateTime);
	}

	/**
	 * Uses peek, not get, so the for-result request stays queued and returnResult can pop it later
	 * to reply.
	 */
	ChoiceCityActivity openCityPicker(WebsiteNavFragment nav) throws Exception
	{
		openPanel(nav);
		nav.weatherView.findViewById(R.id.loc).performClick();
		settle(200);
		Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(ChoiceCityActivity.class.getName(), picker.getComponent().getClassName());
		ChoiceCityActivity city = Robolectric.buildActivity(ChoiceCityActivity.class, picker).setup().get();
		settle(500);
		return city;
	}

	/**
	 * Pops BrowserActivity's pending for-result request and delivers the given activity's result
	 * code and intent to it, then settles 1.5 s for the reply to take effect.
	 */
	void returnResult(android.app.Activity from) throws Exception
	{
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		org.robolectric.shadows.ShadowActivity shadowFrom = shadowOf(from);
		shadowOf(activity).receiveResult(request, shadowFrom.getResultCode(), shadowFrom.getResultIntent());
		settle(1500);
	}

	@Test
	public void cityPickerReturnsCityAndWeatherFollows() throws Exception
	{
		WebsiteNavFragment nav = start(null);
		ChoiceCityActivity city = openCityPicker(nav);
		// The row is the position of "广州" in locationLabels, passed as both position and id to
		// onItemClick.
		int row = java.util.Arrays.asList(city.locationLabels).indexOf("广州");
		city.onItemClick(null, null, row, row);
		assertEquals(2345, shadowOf(city).getResultCode());
		returnResult(city);
		assertEquals("广州", text(nav.weatherView, R.id.loc_text));
		// The chosen city's id is stored under "CityId" in the default preferences.
		assertEquals("103", PreferenceManager.getDefaultSharedPreferences(activity).getString("CityId", null));
	}

	@Test
	public void locateMeWithoutAnAddressTellsTheUserAndKeepsTheCity() throws Exception
	{
		// the location stand-in gets a position but no place name for it (no geocoder here): no city to locate
		Context context = RuntimeEnvironment.getApplication();
		// The permission and a last-known network location are set before start, so the picker can
		// read a position as soon as it opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		WebsiteNavFragment nav = start(null);
		ChoiceCityActivity city = openCityPicker(nav);
		assertEquals(null, city.loc);
		// Row 0 is the locate-me entry. With loc null it shows location_fail_weather_toast, the
		// picker stays open and the weather keeps 北京.
		city.onItemClick(null, null, 0, 0);
		assertEquals(activity.getString(R.string.location_fail_weather_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());
		assertEquals("北京", text(nav.weatherView, R.id.loc_text));
	}

	@Test
	public void cardManagerReordersHidesAndAdds() throws Exception
	{
		List<NavCommonBean> cached = new ArrayList<NavCommonBean>();
		cached.add(card("0", "1", null));
		cached.add(card("3", "1", null));
		cached.add(card("4", "1", null));
		NavCommonBean hidden = card("5", "1", null);
		// Card 5 is cached with l "-1" and the other three with "0". The manager puts its divider
		// after three rows.
		hidden.l = "-1";
		cached.add(hidden);
		WebsiteNavFragment nav = start(cached);
		nav.manageCardButton.performClick();
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		CardManageActivity manager = Robolectric.buildActivity(CardManageActivity.class, request).setup().get();
		CardManageAdapter adapter = manager.adapter;
		assertEquals(3, adapter.getDividerPosition()); // 最常访问, 热点新闻, 小说 | 笑话
		View fixed = manager.dragListView.getChildAt(0);
		assertEquals("最常访问", text(fixed, R.id.cardmanage_text));
		assertEquals(View.INVISIBLE, fixed.findViewById(R.id.cardmanage_delete_clickarea).getVisibility()); // it cannot be deleted
		// drop(2, 0) moves row 2 to the top, and the settle lets the list re-lay out before rows
		// are fetched by position.
		adapter.drop(2, 0); // 小说 to the top
		settle(200);
		View row = manager.dragListView.getChildAt(2); // 热点新闻
		row.findViewById(R.id.cardmanage_delete_clickarea).performClick();
		settle(1500);
		row = manager.dragListView.getChildAt(adapter.getCount() - 1); // 笑话
		row.findViewById(R.id.cardmanage_add_clickarea).performClick();
		settle(1500);
		returnResult(manager);
		settle(1500);
		List<String> ids = new ArrayList<String>();
		for (NavCommonBean bean : nav.navCommonBeans)
			ids.add(bean.id + ":" + bean.l);
		// Lists id:l for the fragment's cards once the manager's result is back. 4 is now first,
		// the deleted card 3 is last at "-1", and the added card 5 is at "0".
		assertEquals("[4:0, 0:1, 5:0, 3:-1]", ids.toString());
		assertTrue(nav.cardAdapter.getViewCache().containsKey("5"));
	}

	/**
	 * Depth-first, pre-order search for the first visible view of the type. tagKey 0 accepts any
	 * such view; otherwise the view needs a non-null tag under that key. A hidden parent is
	 * skipped, but its children are still searched.
	 */
	static View find(View root, Class<?> type, int tagKey)
	{
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE && (tagKey == 0 || root.getTag(tagKey) != null))
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
			{
				View found = find(((android.view.ViewGroup) root).getChildAt(i), type, tagKey);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Calls TabControl.getTabs through reflection and returns the list size; tests compare counts
	 * before and after an action.
	 */
	int tabs() throws Exception
	{
		java.lang.reflect.Method tabs = com.veltetor.TabControl.class.getDeclaredMethod("getTabs");
		tabs.setAccessible(true);
		return ((List<?>) tabs.invoke(activity.getController().getTabControl())).size();
	}

	@Test
	public void mostVisitedShowsVisitedPagesAndClears() throws Exception
	{
		WebsiteNavFragment nav = start(null);
		assertEquals(View.GONE, nav.contentHolder.getVisibility());
		// Recording the URL and then its title gives one most-visited entry, and the settle lets
		// the holder show it.
		com.veltetor.TitleRecorder.getInstance(activity).record("http://m.example.com/a");
		com.veltetor.TitleRecorder.getInstance(activity).recordVisitTitle("http://m.example.com/a", "甲站");
		settle(1000);
		assertEquals(View.VISIBLE, nav.contentHolder.getVisibility());
		assertEquals("甲站", ((View) find(nav.contentHolder, View.class, R.id.website_nav_url)).getTag(R.id.website_nav_title));
		// The first visible ImageView under nav_title opens a dialog. Confirming it empties the
		// list, so the holder hides again.
		find(nav.contentHolder.findViewById(R.id.nav_title), android.widget.ImageView.class, 0).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		settle(1000);
		assertEquals(View.GONE, nav.contentHolder.getVisibility());
	}

	/**
	 * Long-presses the first visible view tagged website_nav_url and returns the application's
	 * latest popup window, which holds the menu.
	 */
	android.widget.PopupWindow longPress(WebsiteNavFragment nav) throws Exception
	{
		find(nav.contentHolder, View.class, R.id.website_nav_url).performLongClick();
		settle(200);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void longPressMenuOpensInBackgroundAndNewTabSendsToDesktopAndDeletes() throws Exception
	{
		WebsiteNavFragment nav = start(null);
		// A page is loaded first, so a current tab exists before tabs are counted.
		activity.loadUrl("http://m.example.com/start");
		settle(500);
		com.veltetor.TitleRecorder.getInstance(activity).record("http://m.example.com/a");
		com.veltetor.TitleRecorder.getInstance(activity).recordVisitTitle("http://m.example.com/a", "甲站");
		settle(1000);
		int before = tabs();
		longPress(nav).getContentView().findViewById(R.id.website_bg_open).performClick();
		settle(500);
		assertEquals(before + 1, tabs());
		longPress(nav).getContentView().findViewById(R.id.website_new_open).performClick();
		settle(500);
		assertEquals(before + 2, tabs());
		assertEquals("http://m.example.com/a", activity.getController().getCurrentTab().getUrl());
		longPress(nav).getContentView().findViewById(R.id.send_desk).performClick();
		// The desktop shortcut goes out as a broadcast, and the latest one must carry 甲站 as
		// EXTRA_SHORTCUT_NAME.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("甲站", sent.get(sent.size() - 1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		longPress(nav).getContentView().findViewById(R.id.website_delete).performClick();
		settle(1000);
		assertEquals(View.GONE, nav.contentHolder.getVisibility());
	}

	/**
	 * Reads stubs/server/data/nav.json from the working directory as UTF-8 and returns its "cards"
	 * array as beans. Callers pick cards by an index parsed from an id string, so card n must sit
	 * at index n.
	 */
	static List<NavCommonBean> serverCards() throws Exception
	{
		return com.alibaba.fastjson.JSON.parseObject(new String(java.nio.file.Files.readAllBytes(
				java.nio.file.Paths.get("stubs/server/data/nav.json")), "UTF-8")).getJSONArray("cards").toJavaList(NavCommonBean.class);
	}

	@Test
	public void cardViewsRenderTheirData() throws Exception
	{
		// the cards as an earlier run saved them, at the server's versions (the server then sends no card again)
		List<NavCommonBean> all = serverCards();
		List<NavCommonBean> cached = new ArrayList<NavCommonBean>();
		for (String id : new String[] { "0", "2", "1", "4", "5", "6", "8", "9", "10", "12", "13" })
			cached.add(all.get(Integer.parseInt(id)));
		WebsiteNavFragment nav = start(cached);
		assertEquals(View.VISIBLE, nav.bannerView.getVisibility());
		assertNotNull(find(nav.recommendSitesView, TextView.class, 0));
		java.util.Map<?, ?> cards = nav.cardAdapter.getViewCache();
		// Twenty steps of 300 px cover 0 to 5700, each laid out and settled before the next.
		for (int y = 0; y < 6000; y += 300)
		{
			layout(nav.rootView); // cards further down fill as the page scrolls to them
			nav.scrollView.scrollTo(0, y);
			settle(100);
		}
		settle(1000);
		layout(nav.rootView);
		String[][] shown = { { "4", "山河志" }, { "5", "今天的笑话：早起的鸟儿有虫吃，早起的虫儿被鸟吃。" }, { "6", "远山" }, { "8", "角色" },
				{ "10", "风景" }, { "12", "天气" }, { "13", "新浪" } };
		for (String[] card : shown)
			assertTrue(card[0] + " lacks " + card[1] + ": " + texts((View) cards.get(card[0])), texts((View) cards.get(card[0])).contains(card[1]));
		// the category shortcut scrolls to its card when the page has it
		nav.rootView.findViewById(R.id.category_1).performClick();
		// The tap only scrolls, so no tab is opened and getCurrentTab stays null.
		assertEquals(null, activity.getController().getCurrentTab());
		com.veltetor.websitenav.instead.ShoppingView shopping = (com.veltetor.websitenav.instead.ShoppingView) cards.get("9");
		((TextView) shopping.findViewById(R.id.shop_search_edit)).setText("手机");
		shopping.findViewById(R.id.shop_search_go).performClick();
		settle(300);
		// The shop search opens its query in a tab, and the expected URL holds 手机 unencoded.
		assertEquals("http://buy.portal.example/m/search?q=手机", activity.getController().getCurrentTab().getUrl());
	}

	@Test
	public void lifeSearchCardOnTopShowsItsItemsOnce() throws Exception
	{
		List<NavCommonBean> all = serverCards();
		List<NavCommonBean> cached = new ArrayList<NavCommonBean>();
		for (String id : new String[] { "12", "0", "2", "1", "4" })
			cached.add(all.get(Integer.parseInt(id)));
		WebsiteNavFragment nav = start(cached);
		View life = null;
		// Waits up to thirty one-second settles for card 12's view to exist and show 天气. The
		// frequency check then proves the item appears once even with the card first.
		for (int i = 0; i < 30 && (life == null || !texts(life).contains("天气")); i++)
		{
			settle(1000);
			life = (View) nav.cardAdapter.getViewCache().get("12");
		}
		assertEquals(texts(life).toString(), 1, java.util.Collections.frequency(texts(life), "天气"));
	}

	/**
	 * Measures the page exactly at its current width and height and lays it out in place. Views
	 * changed since the last pass get sizes without a real frame.
	 */
	static void layout(View page)
	{
		page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(page.getHeight(), View.MeasureSpec.EXACTLY));
		page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getBottom());
	}

	/**
	 * Collects, in pre-order, the text of every TextView under root, root included, whether
	 * visible or not.
	 */
	static List<String> texts(View root)
	{
		List<String> texts = new ArrayList<String>();
		if (root instanceof TextView)
			texts.add(((TextView) root).getText().toString());
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
				texts.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
		return texts;
	}
}
