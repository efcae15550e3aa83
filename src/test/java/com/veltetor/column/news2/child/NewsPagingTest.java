/*
 * Attaches a NewsMainFChild for channel 660 to a bare FragmentActivity and pages through
 * StubServer's 45 items. A first page of 20 is also cached, then load-more brings pages of 20 and
 * 5, and a last request comes back empty and ends paging. A new fragment for the same channel then
 * shows the cached page at once.
 */
package com.veltetor.column.news2.child;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import com.veltetor.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsPagingTest
{
	/**
	 * Waits up to 30 s until the adapter holds rows items, then 300 ms more and an idle so any
	 * extra rows land. Returning the real count lets the caller catch too many rows as well as too
	 * few.
	 */
	int waitForRequest(NewsMainFChild child, int rows) throws InterruptedException
	{
		for (int i = 0; i < 300 && child.adapter.getCount() < rows; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		return child.adapter.getCount();
	}

	/**
	 * Reports the last five rows of the list as visible, then an idle scroll state, which starts
	 * the request for the next page.
	 */
	void scrollToEnd(NewsMainFChild child)
	{
		int total = child.listView.getRefreshableView().getCount();
		child.listView.onScroll(child.listView.getRefreshableView(), total - 5, 5, total);
		child.listView.onScrollStateChanged(child.listView.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void firstPageIsCachedAndLoadMoreStopsAtTheOldest() throws Exception
	{
		StubServer.start();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsMainFChild child = new NewsMainFChild();
		Bundle args = new Bundle();
		args.putInt("id", 660);
		child.setArguments(args);
		child.setCallback(new NewsMainFChild.Callback()
		{
			public void onCallback(String url)
			{
			}

			public void showErrorToast(NewsMainFChild fragment)
			{
			}
		});
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, child).commitNow();
		// Becoming visible starts the first request.
		child.setUserVisibleHint(true);
		assertEquals(20, waitForRequest(child, 20));
		assertTrue(child.hasMore);
		// The first page is cached in the "news" preferences under the channel id, and it includes
		// item 660045.
		assertTrue(activity.getSharedPreferences("news", 0).getString("660", "").contains("660045"));

		scrollToEnd(child);
		assertEquals(40, waitForRequest(child, 40));
		scrollToEnd(child);
		// The third page brings the total to 20 + 20 + 5 = 45 rows, the last being the oldest
		// item, 660001.
		assertEquals(45, waitForRequest(child, 45));
		assertEquals(660001L, ((NewsData) child.adapter.getItem(44)).getId());
		// the last page said next=0 but paging stops only when an older page comes back empty
		assertTrue(child.hasMore);
		scrollToEnd(child);
		// The extra request comes back empty, which clears hasMore; the count stays at 45.
		for (int i = 0; i < 300 && child.hasMore; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(child.hasMore);
		assertEquals(45, child.adapter.getCount());

		// a second start shows the cached first page before any reply
		NewsMainFChild again = new NewsMainFChild();
		again.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
		again.setUserVisibleHint(true);
		// The cached page fills the adapter as soon as the fragment is attached, before any reply,
		// and hasLocalData records that.
		assertEquals(20, again.adapter.getCount());
		assertTrue(again.hasLocalData);
	}
}
