package com.veltetor.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest
{
	/** A finger from (x, y) to (x + dx, y) in 10 moves over ms milliseconds, then a second of frames drawn. */
	static void drag(View view, float x, float y, float dx, long ms)
	{
		// All events share this down time and the moves are spread evenly over ms, so ms sets the
		// speed: 0.3 of the width in 80 ms is a flick, while the same distance in 1500 ms is slow.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms * i / 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x + dx, y, 0));
		// A 1x1 bitmap is enough, because drawing only drives the scrollers and no pixels are
		// checked.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms, about one second, give a snap time to finish before the caller
		// asserts.
		for (int i = 0; i < 60; i++)
		{
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			view.getRootView().draw(canvas); // scrollers move when their view is drawn
		}
	}

	/** The main menu's two pages (menu_popup_layout) swiped as a user does. */
	@Test
	public void menuPagesSnapAndTellThePage()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View menu = View.inflate(activity, R.layout.menu_popup_layout, null);
		ScrollLayout pages = (ScrollLayout) menu.findViewById(R.id.pager_menu);
		pages.addView(new Button(activity));
		pages.addView(new Button(activity));
		final List<String> told = new ArrayList<String>();
		pages.setPageListener(new PageChangeCallback()
		{
			public void onScreenChanged(int screenIndex)
			{
				told.add("page " + screenIndex);
			}

			public void onScroll(int moveOffset)
			{
				// Only the first onScroll of a run is recorded, so each drag adds at most one
				// "scroll" entry however many moves it has.
				if (told.isEmpty() || !told.get(told.size() - 1).startsWith("scroll"))
					told.add("scroll " + (moveOffset > 0 ? "left" : "right"));
			}
		});
		activity.setContentView(menu);
		ShadowLooper.idleMainLooper();
		int width = pages.getWidth();
		float y = pages.getHeight() / 2f;

		drag(pages, width * 0.8f, y, -width * 0.3f, 80); // a quick flick turns the page
		assertEquals(1, pages.getCurScreen());
		assertEquals(width, pages.getScrollX());
		drag(pages, width * 0.8f, y, -width * 0.3f, 80); // there is no third page
		assertEquals(width, pages.getScrollX());
		drag(pages, width * 0.2f, y, width * 0.3f, 1500); // slowly, less than half way: stays
		assertEquals(1, pages.getCurScreen());
		assertEquals(width, pages.getScrollX());
		drag(pages, width * 0.1f, y, width * 0.7f, 1500); // slowly, past half way: goes back
		assertEquals(0, pages.getScrollX());
		// The flick on the last page tells "page 1" with no scroll, and the short slow drag back
		// scrolls right yet still tells page 1 again.
		assertEquals("[scroll left, page 1, page 1, scroll right, page 1, scroll right, page 0]", told.toString());
	}

	/** The news column's slide layout: the article panel opened by the list, closed by a drag back. */
	@Test
	public void newsArticlePanelOpensAndClosesOnDrag()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The list is the second child and the article the third; both outer children are empty
		// frames.
		SlideLayout slide = new SlideLayout(activity, null, R.style.SlideLayoutStyle2Demo);
		FrameLayout list = new FrameLayout(activity);
		View article = View.inflate(activity, R.layout.news_content_frame, null);
		slide.addView(new FrameLayout(activity));
		slide.addView(list);
		slide.addView(article);
		slide.addView(new FrameLayout(activity));
		// A one-element array lets the anonymous listener raise a count that the test reads.
		final int[] updates = new int[1];
		slide.setEventListener(new RefreshListener()
		{
			public void onUpdate()
			{
				updates[0]++;
			}
		});
		activity.setContentView(slide);
		ShadowLooper.idleMainLooper();
		int width = slide.getWidth();
		float y = slide.getHeight() / 2f;

		slide.scrollToRight(false);
		ShadowLooper.idleMainLooper();
		assertTrue(slide.isContentShown());
		assertEquals(0, article.getLeft());
		assertEquals(-width, list.getLeft());
		assertEquals(1, updates[0]);

		// A 0.2-width drag from near the edge leaves the panel open and does not call onUpdate.
		drag(slide, width * 0.1f, y, width * 0.2f, 1000); // not far enough: springs back open
		assertTrue(slide.isContentShown());
		assertEquals(0, article.getLeft());
		assertEquals(1, updates[0]);

		// A 0.8-width drag closes it: the list comes back to 0, the article moves one width right,
		// and onUpdate has run twice.
		drag(slide, width * 0.1f, y, width * 0.8f, 1000);
		assertFalse(slide.isContentShown());
		assertEquals(0, list.getLeft());
		assertEquals(width, article.getLeft());
		assertEquals(2, updates[0]);

		drag(slide, width * 0.5f, y, -width * 0.4f, 1000); // away from the edge nothing opens
		assertFalse(slide.isContentShown());
		// This drag starts 3 px from the left edge.
		drag(slide, 3, y, width * 0.8f, 1000); // nor on the left, which has only an empty frame
		assertFalse(slide.isContentShown());
		assertEquals(0, list.getLeft());
	}

	/** Confirm dialogs are shown, then given their text and listener, as the clear-history screens do. */
	@Test
	public void dialogButtonsCallListenerOrClose()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final CustomDialog dialog = new CustomDialog(activity);
		// The text and listener are set only after show(), so the dialog must accept them while it
		// is already showing.
		dialog.show();
		dialog.setMessage("清空搜索记录？");
		dialog.setConfirmText("清空");
		final int[] confirmed = new int[1];
		dialog.setConfirmListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				confirmed[0]++;
				dialog.dismiss();
			}
		});
		assertEquals("清空搜索记录？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		assertTrue(dialog.findViewById(R.id.dialog_confirm).performClick());
		assertEquals(1, confirmed[0]);
		assertFalse(dialog.isShowing());

		CustomDialog download = new CustomDialog(activity, R.layout.dialog_delall_download);
		download.show();
		download.setTitle("提示");
		assertEquals("提示", ((TextView) download.findViewById(R.id.dialog_title)).getText().toString());
		download.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(download.isShowing());
		download.show();
		// The second dialog uses its own layout; confirm without a listener still dismisses it.
		download.findViewById(R.id.dialog_confirm).performClick(); // no listener set: just closes
		assertFalse(download.isShowing());
	}
}
