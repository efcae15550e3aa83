/*
 * Runs the news column inside the real BrowserActivity against StubServer. One test opens news
 * from the home card and the hotnews tile, loads a page of the first channel, pulls to find
 * nothing newer, then opens an article and backs out. The other adds and drags channels in
 * ChannelActivity and checks that the new order reaches the news fragment. Background work runs on
 * real threads, so settle alternates short sleeps with idling the main looper. find and findText
 * walk the view tree to reach widgets without ids.
 */
package com.veltetor.column.news2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.NavigationPanel;
import com.veltetor.StubServer;
import com.veltetor.column.news2.child.NewsManager;
import com.veltetor.dragdropgrid.DragGridItemView;
import com.veltetor.utils.AppUtils;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class NewsColumnTest
{
	/**
	 * Gives background threads tenths × 100 ms of real time, idling the main looper after each 100
	 * ms so their posted results are applied. For example, settle(5) waits about half a second.
	 */
	static void settle(int tenths) throws InterruptedException
	{
		for (int i = 0; i < tenths; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Depth-first search for the first view of the given type. A non-null link also casts the view
	 * to DragGridItemView and requires its bean to have that link, so a link must only be given
	 * with that type.
	 */
	static View find(View v, Class<?> type, String link)
	{
		if (type.isInstance(v) && (link == null || link.equals(((DragGridItemView) v).getBean().getLink())))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), type, link);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Depth-first search for the first TextView whose text equals text exactly; the loop condition
	 * skips views that are not groups.
	 */
	static View findText(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Polls for up to 300 rounds of 100 ms for a ListView in the current channel's view whose
	 * adapter has at least rows items. fail throws, so the null return is never reached.
	 */
	static ListView waitForRows(NewsMainFragment news, int rows) throws InterruptedException
	{
		for (int i = 0; i < 300; i++)
		{
			settle(1);
			ListView list = (ListView) find(news.currentChild.getView(), ListView.class, null);
			if (list != null && list.getAdapter() != null && list.getAdapter().getCount() >= rows)
				return list;
		}
		fail("the list did not reach " + rows + " rows");
		return null;
	}

	@Test
	public void hotnewsTileOpensListPagesAndArticle() throws Exception
	{
		// Starts the stub server that answers the requests made below.
		StubServer.start();
		// a user who has the hot news card (an old copy: the server's replaces it)
		Context context = RuntimeEnvironment.getApplication();
		// Marks the app as already launched at the current version code.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_install", false)
				.putInt("launched_version_code", AppUtils.getVersionCode(context)).commit();
		// The single locally stored nav card has id and tid 3; the card from the server later
		// replaces it.
		NavCommonBean card = new NavCommonBean();
		card.id = card.tid = "3";
		card.v = "1";
		card.l = "0";
		NavLocalStore.saveNavBeans(context, new ArrayList<NavCommonBean>(Arrays.asList(card)));
		// A launcher intent opens the browser as if from the home screen.
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		NavigationPanel home = activity.getController().getHomePage();
		// the server's news card and the quick link tiles load in the background
		for (int i = 0; i < 300 && (findText(home, "更多新闻") == null || find(home, DragGridItemView.class, "hotnews") == null); i++)
			settle(1);
		// the news card's "more news" button, then Back
		findText(home, "更多新闻").performClick();
		// The more-news button shows the news panel, and Back hides it again.
		assertTrue(home.isNewsShowing());
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isNewsShowing());
		// the quick link tile
		((DragGridItemView) find(home, DragGridItemView.class, "hotnews")).onDragCanceled();
		// Cancelling a drag on the hotnews tile opens the news panel, given half a second.
		settle(5);
		assertTrue(home.isNewsShowing());
		NewsMainFragment news = home.panelRecents;
		// The first channel is 660, whose page is loaded next.
		assertEquals(660, news.channelItems.get(0).getId());
		// header row + a page of 20 + the load-more footer
		ListView list = waitForRows(news, 22);
		// Position 0 is the header, so position 1 holds the first news item, "头条新闻 45".
		assertEquals("头条新闻 45", ((com.veltetor.column.news2.child.NewsData) list.getItemAtPosition(1)).getT());
		// pull down: nothing newer than the top item
		View pull = (View) list.getParent();
		// The drag goes to the list's parent, from y 10 to 400 at x 100, with every event stamped
		// at one time.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		TextView notify = (TextView) news.currentChild.getView().findViewById(R.id.notify_view_text);
		// The notice text is polled until it reads the isnewest string, since the refresh reply
		// arrives from a background thread.
		for (int i = 0; i < 300 && !activity.getString(R.string.isnewest).equals(notify.getText().toString()); i++)
			settle(1);
		assertEquals(activity.getString(R.string.isnewest), notify.getText().toString());
		// Clicking position 1 opens item 660045, which NewsManager then holds.
		list.getOnItemClickListener().onItemClick(list, null, 1, 0);
		settle(3);
		assertTrue(NewsManager.getInstance().containsNews(660045L));
		assertTrue(news.isNewsContentShow());
		assertNotNull(news.getNewsContentFragment().getView());
		// Back first closes the article and leaves the news panel open.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(news.isNewsContentShow());
		assertTrue(home.isNewsShowing());
	}
	@Test
	public void channelManagerAddsReordersAndKeepsChannels() throws Exception
	{
		// The browser is set up without an intent, and settle lets startup work finish before news
		// is shown.
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
		settle(5);
		browser.getController().getHomePage().showNews(true);
		NewsMainFragment news = browser.getController().getHomePage().panelRecents;
		// The add button asks the browser to start ChannelActivity for a result. Robolectric only
		// records that request, so the activity is built from the recorded intent.
		news.getView().findViewById(R.id.add_iv).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(browser).getNextStartedActivityForResult();
		ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, opened.intent).setup();
		ChannelActivity channels = controller.get();
		ShadowLooper.idleMainLooper();
		// tap the first other channel (军事 665): it flies into my channels
		channels.otherGrid.performItemClick(channels.otherGrid.getChildAt(0), 0, 0);
		// One second of looper time lets the tapped channel 665 join my channels. My channels grow
		// from 6 to 7, and the other list drops from 4 to 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(7, channels.dragAdapter.getCount());
		assertEquals(665, channels.dragAdapter.getItem(6).getId());
		assertEquals(3, channels.otherAdapter.getCount());
		// long-press 娱乐 (1) and drag it onto 科技 (3)
		View from = channels.dragGrid.getChildAt(1), to = channels.dragGrid.getChildAt(3);
		// The drag is down, 700 ms held for the long press, a move onto the cell at index 3, a
		// second for the grid to follow, then up.
		touch(channels.dragGrid, MotionEvent.ACTION_DOWN, from);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		touch(channels.dragGrid, MotionEvent.ACTION_MOVE, to);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(channels.dragGrid, MotionEvent.ACTION_UP, to);
		// 661 has moved from index 1 to index 3.
		assertEquals(661, channels.dragAdapter.getItem(3).getId());
		channels.findViewById(R.id.news_channel_close).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
		// ChannelActivity is paused and its result handed to the browser by hand. Half a second
		// later, the news fragment must show the same 7 channels.
		controller.pause();
		shadowOf(browser).receiveResult(opened.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(7, news.channelItems.size());
		assertEquals(661, news.channelItems.get(3).getId());
		assertEquals(665, news.channelItems.get(6).getId());
	}

	/**
	 * Sends one event at the centre of cell, in the grid's coordinates, with equal down and event
	 * times.
	 */
	static void touch(View grid, int action, View cell)
	{
		long t = SystemClock.uptimeMillis();
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
