/*
 * Checks NewsViewPager, the channel pager inside the home page's recents panel, against simulated
 * swipes. frames() stands in for the display, swipe() for a finger, and tile() finds a grid tile
 * by link anywhere in a view tree. Once background opening is set on the BrowserController, a
 * swipe right after it leaves the page in place. After 500 ms of main-looper time, a swipe moves
 * the page again. setCurrentItem then scrolls the pager directly.
 */
package com.veltetor.customviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.NavigationPanel;
import com.veltetor.StubServer;
import com.veltetor.dragdropgrid.DragGridItemView;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerTest
{
	static void frames(View view, int count)
	{
		// Each frame idles the main looper 16 ms and draws the whole window onto a 1x1 bitmap.
		// View.draw calls computeScroll, which is how the pager's settling scroll advances between
		// frames.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++)
		{
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			view.getRootView().draw(canvas);
		}
	}

	/** A quick swipe of a third of the width, as a finger flicks to the next channel. */
	static void swipe(View view, float dx)
	{
		// The gesture is centred: it starts dx/2 before the middle, moves in five 20 ms steps, and
		// lifts dx past the start after 100 ms. For width 480 and dx -160, it runs from x 320 to x
		// 160, and then 40 frames let the page settle.
		float x = view.getWidth() / 2f - dx / 2, y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		frames(view, 40);
	}

	static DragGridItemView tile(View v, String link)
	{
		// Searches depth-first by the bean's link and returns null when no tile in the tree has
		// that link.
		if (v instanceof DragGridItemView && link.equals(((DragGridItemView) v).getBean().getLink()))
			return (DragGridItemView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				DragGridItemView found = tile(((ViewGroup) v).getChildAt(i), link);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The news column's channel pages: swiped, held still while a background tab opens, and set by the channel list. */
	@Test
	public void channelPagesFollowSwipesUnlessTouchIsHeld() throws Exception
	{
		StubServer.start();
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		frames(activity.getWindow().getDecorView(), 60);
		NavigationPanel home = activity.getController().getHomePage();
		tile(home, "hotnews").onDragCanceled();
		frames(home, 30);
		NewsViewPager pager = (NewsViewPager) home.panelRecents.getView().findViewById(R.id.pager);
		assertTrue(pager.getAdapter().getCount() >= 3);
		int width = pager.getWidth();
		assertTrue(width > 0);

		swipe(pager, -width / 3f);
		assertEquals(1, pager.getCurrentItem());
		// A left swipe of a third of the width moves to page 1, settled exactly one width in.
		assertEquals(width, pager.getScrollX());

		BrowserController ui = (BrowserController) activity.getController().getUi();
		ui.setBackgroundOpening(true);
		swipe(pager, width / 3f);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		swipe(pager, width / 3f);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, pager.getScrollX());

		pager.setCurrentItem(2); // as the channel list does after an edit
		frames(pager, 40);
		assertEquals(2 * width, pager.getScrollX());
	}
}
