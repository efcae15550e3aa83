/*
 * Checks that dragging a home-screen quick link reorders both the grid and the stored list. The
 * test marks the app as already launched and seeds the sites so BrowserActivity loads them, then
 * waits for the grid to lay out. It long-presses the fourth cell and sends drag events by hand
 * over the sixth. It then compares the adapter's order and FastLinkManager's stored order with the
 * same move made on a plain list.
 */
package com.veltetor.dragdropgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeGridReorderTest
{
	/**
	 * Searches depth-first from v for the first DragDropGridView that is shown. Hidden grids are
	 * skipped.
	 */
	static DragDropGridView findGrid(View v)
	{
		if (v instanceof DragDropGridView && v.isShown())
			return (DragDropGridView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				DragDropGridView found = findGrid(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Builds a DragEvent with the dragged view as its local state and dispatches it to the grid.
	 */
	static void drag(DragDropGridView grid, int action, float x, float y, View dragged)
	{
		grid.dispatchDragEvent(DragEvent.obtain(action, x, y, 0, 0, 0, dragged, null, null, null, null, false));
	}

	static List<String> links(List<CommendSiteBean> sites)
	{
		List<String> links = new ArrayList<String>();
		for (CommendSiteBean site : sites)
			links.add(site.getLink());
		return links;
	}

	/** A long press on the fourth quick link, dragged over the sixth and let go: the order is kept in the database. */
	@Test
	public void dragMovesQuickLinkAndSavesOrder() throws Exception
	{
		StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// a later start: the quick links come from the database, as the first start left them
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_install", false)
				.putInt("launched_version_code", AppUtils.getVersionCode(context)).commit();
		// The defaults are inserted only when the table is empty, so a table left by an earlier
		// test is not filled twice.
		if (FastLinkManager.queryDesktopSites(context).isEmpty()) // the database may stay open from an earlier test
			FastLinkManager.insertSites(context, FastLinkManager.getDefaultSites());
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		View root = activity.getWindow().getDecorView();
		// the quick links load in the background
		for (int i = 0; i < 300 && !(findGrid(root) != null && findGrid(root).getmAdapter().getItemCount() >= 7
				&& findGrid(root).getChildAt(5).getWidth() > 0); i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		DragDropGridView grid = findGrid(root);
		DragDropGridAdapter adapter = (DragDropGridAdapter) grid.getmAdapter();
		assertTrue(adapter.getItemCount() >= 7);
		List<String> before = links(adapter.sites);
		View fourth = grid.getChildAt(3), sixth = grid.getChildAt(5);

		int[] at = new int[2];
		fourth.getLocationOnScreen(at);
		// Centre of the fourth cell in screen coordinates.
		float x = at[0] + fourth.getWidth() / 2f, y = at[1] + fourth.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		grid.getLocationOnScreen(at);
		// at has been overwritten with the grid's screen position, and offsetLocation subtracts
		// it, so the press arrives in grid coordinates.
		press.offsetLocation(-at[0], -at[1]); // as the grid's parents hand it on: raw stays on the screen
		grid.dispatchTouchEvent(press);
		// Advancing the clock 800 ms with the finger still down lets the long press fire, which
		// must make the fourth child the dragging view.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS); // held: the long press starts the drag
		assertEquals(fourth, grid.getDraggingView());
		// Centre of the sixth cell in grid coordinates, taken from its layout bounds.
		float overX = sixth.getLeft() + sixth.getWidth() / 2f, overY = sixth.getTop() + sixth.getHeight() / 2f;
		// The drag starts where the press was, converted to grid coordinates with the same offset.
		drag(grid, DragEvent.ACTION_DRAG_STARTED, x - at[0], y - at[1], fourth);
		drag(grid, DragEvent.ACTION_DRAG_LOCATION, overX, overY, fourth);
		drag(grid, DragEvent.ACTION_DRAG_LOCATION, overX, overY, fourth);
		drag(grid, DragEvent.ACTION_DROP, overX, overY, fourth);
		drag(grid, DragEvent.ACTION_DRAG_ENDED, 0, 0, fourth);
		// Lets whatever the drop posted to the main looper run before the lists are checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		List<String> after = new ArrayList<String>(before);
		// Models the move: for links [a,b,c,d,e,f,g], removing index 3 gives [a,b,c,e,f,g], and
		// inserting at 5 gives [a,b,c,e,f,d,g].
		after.add(5, after.remove(3));
		assertEquals(after, links(adapter.sites));
		List<String> saved = links(FastLinkManager.queryDesktopSites(activity));
		// retainAll keeps only the saved links that are in the expected list, in their stored
		// order.
		saved.retainAll(after); // the grid update from the server may have added others
		// The adapter's list includes goto_add_page, which the stored list is not expected to
		// hold, so it is dropped before comparing.
		after.remove("goto_add_page");
		assertEquals(after, saved);
	}
}
