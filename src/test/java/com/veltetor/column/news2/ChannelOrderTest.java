/*
 * Reorders the user's news channels through DragAdapter, saves them with ChannelManage and reads
 * them back through a new SQLHelper. This shows the order persists and the unselected channels
 * stay as they were.
 */
package com.veltetor.column.news2;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelOrderTest
{
	/**
	 * Lists the last two digits of each channel id, space-separated, so 660 prints as 60.
	 */
	static String ids(List<ChannelItem> list)
	{
		StringBuilder s = new StringBuilder();
		for (ChannelItem item : list)
			s.append(item.getId() % 100).append(' ');
		return s.toString().trim();
	}

	@Test
	public void dragsBothWaysAndTheOrderIsKept()
	{
		ChannelManage manage = ChannelManage.getManage(new SQLHelper(RuntimeEnvironment.getApplication()));
		DragAdapter adapter = new DragAdapter(RuntimeEnvironment.getApplication(), manage.getUserChannel());
		assertEquals("60 61 62 63 64 21", ids(adapter.getChannelList()));
		// exchange moves the item rather than swapping it: 61 leaves index 1 for index 4, and 62,
		// 63 and 64 shift left one.
		adapter.exchange(1, 4);
		assertEquals("60 62 63 64 61 21", ids(adapter.getChannelList()));
		// Moving toward the front: 21 goes from index 5 to 2, and 63, 64 and 61 shift right.
		adapter.exchange(5, 2);
		assertEquals("60 62 21 63 64 61", ids(adapter.getChannelList()));
		// The other list is saved unchanged, so the reload must give 65 to 68.
		manage.saveChannels(adapter.getChannelList(), manage.getOtherChannel());
		ChannelManage again = ChannelManage.getManage(new SQLHelper(RuntimeEnvironment.getApplication()));
		assertEquals("60 62 21 63 64 61", ids(again.getUserChannel()));
		assertEquals("65 66 67 68", ids(again.getOtherChannel()));
	}
}
