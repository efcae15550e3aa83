/*
 * Drives the home page's quick-link grid through Robolectric against StubServer. start() builds
 * the launcher activity and waits for laid-out tiles. Each test then taps tiles, long-presses
 * them, sends hand-built drag events or runs the add screen, and checks the grid's titles, the
 * opened tab, broadcasts or FastLinkManager's table. The helpers use the activity and grid fields
 * that start() sets, so every test calls it first. Background work only advances while settle()
 * and await() sleep and idle the main looper.
 */
package com.veltetor.commwebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.StubServer;
import com.veltetor.dragdropgrid.DragDropGridView;
import com.veltetor.dragdropgrid.DragGridItemView;
import com.veltetor.model.CommendSiteBean;
import com.veltetor_news.R;

/**
 * The quick-link grid's jobs from the start: open, delete, drop on the header, the server update, the add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLinkJobsTest
{
	/**
	 * Set by start(). It stays null in a test that never calls start(), and updateLanded() uses
	 * that to skip its wait.
	 */
	BrowserActivity activity;
	CommendFragment grid;

	/**
	 * Advances real time and the paused main looper together in 50 ms steps, so background threads
	 * and posted work both move on. For example, settle(300) runs six steps, and any value under
	 * 50 runs none.
	 */
	static void settle(int millis) throws InterruptedException
	{
		for (int i = 0; i < millis / 50; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Lets the main looper and the background work run until the condition holds (at most 30 s). */
	static boolean await(BooleanSupplier done) throws InterruptedException
	{
		// Each pass settles 100 ms, which is two 50 ms steps, so 300 passes make the 30 s cap. The
		// condition is checked once more after the loop, so the caller gets its final state.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
			settle(100);
		return done.getAsBoolean();
	}

	void start() throws Exception
	{
		StubServer.start();
		activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		grid = ((BrowserController) activity.getController().getUi()).getHomeView().panelView;
		// the sites load in the background; the grid shows them laid out
		assertTrue(await(() -> !titles().isEmpty() && grid.getChild(0).getWidth() > 0));
	}

	/** The grid's update, asked five seconds after the start, lands in this test: its thread would outlive it. */
	@After
	public void updateLanded() throws Exception
	{
		// Without start() there is no grid and no update to wait for. The await result is ignored,
		// so a version that never arrives only delays teardown by up to 30 s.
		if (grid != null)
			await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("update_fastlink", Context.MODE_PRIVATE)
					.getString(FastLinkManager.GRID_VERSION_KEY, null) != null);
	}

	/**
	 * Collects tile titles in grid order, skips children that are not DragGridItemView, and stops
	 * at the first index where getChild gives null.
	 */
	List<String> titles()
	{
		List<String> titles = new ArrayList<String>();
		for (int i = 0; grid.getChild(i) != null; i++)
			if (grid.getChild(i) instanceof DragGridItemView)
				titles.add(((DragGridItemView) grid.getChild(i)).getBean().getTitle());
		return titles;
	}

	DragGridItemView tile(String title)
	{
		// Returns the first tile whose bean title matches. The AssertionError fails the test when
		// no tile has that title.
		for (int i = 0; grid.getChild(i) != null; i++)
			if (grid.getChild(i) instanceof DragGridItemView && title.equals(((DragGridItemView) grid.getChild(i)).getBean().getTitle()))
				return (DragGridItemView) grid.getChild(i);
		throw new AssertionError("no tile " + title);
	}

	/** A finger put down on the tile (the grid keeps where), then the grid's own click or long click. */
	DragDropGridView touch(DragGridItemView tile)
	{
		// The down point is the tile's centre in screen coordinates, and the grid is the tile's
		// direct parent. Callers follow with performClick or onLongClick on the returned view.
		int[] at = new int[2];
		tile.getLocationOnScreen(at);
		DragDropGridView view = (DragDropGridView) tile.getParent();
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + tile.getWidth() / 2, at[1] + tile.getHeight() / 2, 0));
		return view;
	}

	static DragEvent dragEvent(int action, float x, float y) throws Exception
	{
		// Only the first declared obtain overload with more than one parameter is used, because
		// the null check stops later overloads from replacing it. Every int argument is 0, every
		// float 0f, every boolean false, and anything else null.
		DragEvent event = null;
		for (java.lang.reflect.Method obtain : DragEvent.class.getDeclaredMethods())
			if (obtain.getName().equals("obtain") && obtain.getParameterTypes().length > 1 && event == null)
			{
				Class<?>[] types = obtain.getParameterTypes();
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++)
					args[i] = types[i] == int.class ? (Object) 0 : types[i] == float.class ? (Object) 0f : types[i] == boolean.class ? (Object) false : null;
				obtain.setAccessible(true);
				event = (DragEvent) obtain.invoke(null, args);
			}
		// The action, x and y are then written into the private fields mAction, mX and mY. An int
		// field takes the action itself and float fields parse the string, so
		// dragEvent(ACTION_DROP, 10, 10) stores 10.0f in both mX and mY.
		for (String[] field : new String[][] { { "mAction", "" + action }, { "mX", "" + x }, { "mY", "" + y } })
		{
			Field f = DragEvent.class.getDeclaredField(field[0]);
			f.setAccessible(true);
			if (f.getType() == int.class)
				f.setInt(event, action);
			else
				f.setFloat(event, Float.parseFloat(field[1]));
		}
		return event;
	}

	@Test
	public void gridOpensDeletesAndSendsToDesktop() throws Exception
	{
		start();
		assertEquals("网址导航", titles().get(0));
		touch(tile("百度")).performClick();
		settle(300);
		assertEquals("http://m.baidu.com/?from=1749b", activity.getController().getCurrentTab().getUrl());

		// long press: delete mode; the tile's delete mark takes it off the grid and out of the table
		DragDropGridView view = touch(tile("免费小说"));
		assertTrue(view.onLongClick(view));
		settle(500);
		// the drag shows the header; dropping there sends the tile to the desktop
		View page = grid.rootLayout; // lay out the header the drag added to the page
		page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(page.getHeight(), View.MeasureSpec.EXACTLY));
		page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getBottom());
		// The drop point (10, 10) is near the grid's top-left corner, and the assertions below
		// expect it to count as a drop on the header.
		DragEvent drop = dragEvent(DragEvent.ACTION_DROP, 10, 10);
		view.onDrag(view, drop);
		// The shortcut request must be the latest broadcast, so broadcasts sent earlier during
		// startup don't affect the check.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("免费小说", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		view.onDrag(view, dragEvent(DragEvent.ACTION_DRAG_ENDED, 10, 10));
		settle(1000);

		DragDropGridView again = touch(tile("软件游戏"));
		again.onLongClick(again);
		settle(300);
		tile("软件游戏").findViewById(R.id.fast_link_item_delete_icon).performClick();
		// The removal is awaited rather than checked at once, and the table is read only after the
		// tile has left the grid.
		assertTrue(await(() -> !titles().contains("软件游戏")));
		for (CommendSiteBean site : FastLinkManager.queryDesktopSites(activity))
			assertFalse("软件游戏".equals(site.getTitle()));
	}

	@Test
	public void fixedTilesLongPressShowsTheDoneBarWhichEndsDeleteMode() throws Exception
	{
		start();
		DragDropGridView view = touch(tile("网址导航"));
		assertTrue(view.onLongClick(view)); // a fixed tile: delete mode, and no drag that would end it
		View bar = activity.findViewById(R.id.core_fast_link_delete);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// While the done bar shows, the tap reaches the grid but creates no tab, so
		// getCurrentTab() stays null.
		touch(tile("百度")).performClick();
		assertNull(activity.getController().getCurrentTab()); // a tap in delete mode opens nothing
		bar.findViewById(R.id.btn_fastlink_del_done).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		// After done, the test waits for the tile to have a width again before tapping, because
		// touch() aims at the tile's centre.
		assertTrue(await(() -> tile("百度").getWidth() > 0));
		touch(tile("百度")).performClick();
		assertEquals("http://m.baidu.com/?from=1749b", activity.getController().getCurrentTab().getUrl());
	}

	@Test
	public void gridReordersByDragAndKeepsTheOrder() throws Exception
	{
		start();
		// on a first start the tiles are the built-in list until the table is read back (here: after the server's update)
		assertTrue(await(() -> titles().contains("购物")));
		DragGridItemView moved = tile("免费小说");
		DragGridItemView target = tile("百度");
		DragDropGridView view = touch(moved);
		view.onLongClick(view);
		// The target's centre comes from getLeft/getTop, in the grid's own coordinates as the drag
		// events carry them, while touch() used screen coordinates.
		float x = target.getLeft() + target.getWidth() / 2, y = target.getTop() + target.getHeight() / 2;
		// The drag starts just inside the moved tile, reports the target's centre twice, then ends
		// there. The table must then list the moved tile ahead of the target.
		view.onDrag(view, dragEvent(DragEvent.ACTION_DRAG_STARTED, moved.getLeft() + 1, moved.getTop() + 1));
		view.onDrag(view, dragEvent(DragEvent.ACTION_DRAG_LOCATION, x, y));
		view.onDrag(view, dragEvent(DragEvent.ACTION_DRAG_LOCATION, x, y));
		view.onDrag(view, dragEvent(DragEvent.ACTION_DRAG_ENDED, x, y));
		List<String> order = new ArrayList<String>();
		boolean kept = await(() -> {
			order.clear();
			for (CommendSiteBean site : FastLinkManager.queryDesktopSites(activity))
				order.add(site.getTitle());
			return order.indexOf("免费小说") < order.indexOf("百度");
		});
		assertTrue(order.toString(), kept);
	}

	@Test
	public void gridTakesTheServersUpdate() throws Exception
	{
		start();
		// Right after start() the tile titled 购物 is absent, so its later arrival shows the
		// server's list has taken over from the built-in one. The stored grid version must then
		// read "3".
		assertFalse(titles().contains("购物"));
		assertTrue(await(() -> titles().contains("购物"))); // the update asks five seconds after the grid shows
		assertEquals("3", RuntimeEnvironment.getApplication().getSharedPreferences("update_fastlink", Context.MODE_PRIVATE)
				.getString(FastLinkManager.GRID_VERSION_KEY, null));
	}

	@Test
	public void addScreenPutsASiteOnTheGrid() throws Exception
	{
		start();
		DragDropGridView view = touch(tile(""));
		view.onLongClick(view); // the add tile
		// Robolectric records the started activity instead of running it, so the test builds
		// HisAndFavAndWebLitActivity itself from the request intent.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(HisAndFavAndWebLitActivity.class.getName(), request.getComponent().getClassName());
		HisAndFavAndWebLitActivity add = Robolectric.buildActivity(HisAndFavAndWebLitActivity.class, request).setup().get();
		settle(300);
		List<String> pages = new ArrayList<String>();
		for (android.support.v4.app.Fragment page : add.getSupportFragmentManager().getFragments())
			pages.add(page.getClass().getSimpleName());
		assertEquals("[BrowserBookmarksPageLite, BrowserHistoryPageLite]", pages.toString());
		add.titleEdit.setText("示例");
		add.urlInput.setText("www.example.com/page");
		add.addButton.performClick();
		assertTrue(add.isFinishing());
		assertTrue(await(() -> titles().contains("示例")));
		// A second add of the same address makes no second tile and shows the toast checked below.
		add.addButton.performClick(); // once is enough
		assertEquals("网址已存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addScreenTakesAnHttpsAddress() throws Exception
	{
		start();
		DragDropGridView view = touch(tile(""));
		view.onLongClick(view);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		HisAndFavAndWebLitActivity add = Robolectric.buildActivity(HisAndFavAndWebLitActivity.class, request).setup().get();
		settle(300);
		add.titleEdit.setText("安全");
		// The address keeps its https scheme, and the table must hold it exactly as typed.
		add.urlInput.setText("https://www.example.com/secure");
		add.addButton.performClick();
		assertTrue("the add screen closes", add.isFinishing());
		assertTrue(await(() -> titles().contains("安全")));
		List<String> links = new ArrayList<String>();
		for (CommendSiteBean site : FastLinkManager.queryDesktopSites(activity))
			links.add(site.getLink());
		assertTrue(links.toString(), links.contains("https://www.example.com/secure"));
	}

	@Test
	public void syncDropsDefaultsTheServerNoLongerHasAndKeepsTheUsersSites() throws Exception
	{
		start();
		// A user site is added before the sync so the test can see it survive. The remote list is
		// the defaults minus the tile titled 百度.
		FastLinkManager.addUserSite(activity, "我的", "http://m.example.com/", null, 0);
		List<CommendSiteBean> remote = new ArrayList<CommendSiteBean>();
		for (CommendSiteBean site : FastLinkManager.getDefaultSites())
			if (!"百度".equals(site.getTitle()))
				remote.add(site);
		// syncSites drops a default missing from the remote list but keeps user sites and the
		// defaults still listed. A second addUserSite with the same title and URL then returns
		// false.
		FastLinkManager.syncSites(activity, remote);
		List<String> left = new ArrayList<String>();
		for (CommendSiteBean site : FastLinkManager.queryDesktopSites(activity))
			left.add(site.getTitle());
		assertFalse(left.toString(), left.contains("百度"));
		assertTrue(left.toString(), left.contains("我的") && left.contains("免费小说"));
		assertFalse(FastLinkManager.addUserSite(activity, "我的", "http://m.example.com/", null, 0));
	}
}
