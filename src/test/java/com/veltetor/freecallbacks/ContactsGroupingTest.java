/*
 * Checks how ContactsOptimalUpdateService.pinyinOf normalises contact sort keys and how
 * ContactsAdapter groups and orders the items. Per the first assertions, pinyinOf trims and
 * upper-cases the key. It adds "[" in front of digit-led keys and "]" in front of everything else,
 * including the empty key. Because '[' and ']' sort after 'Z', plain ordering puts letters first,
 * then numbers, then the rest. The adapter part reads header ids, section titles and alphaIndexer
 * to confirm that order.
 */
package com.veltetor.freecallbacks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.normetix.ui.contacts.ContactItem;
import com.normetix.ui.contacts.ContactItemInterface;
import com.normetix.ui.contacts.ContactsAdapter;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class ContactsGroupingTest
{
	/**
	 * Builds an item with one fixed number; only the name and the sort key passed through pinyinOf
	 * differ between items.
	 */
	static ContactItem contact(String name, String sortKey)
	{
		return new ContactItem(name, new ArrayList<String>(Arrays.asList("13800000000")),
				ContactsOptimalUpdateService.pinyinOf(sortKey));
	}

	@Test
	public void lettersFirstThenNumbersThenTheRest()
	{
		assertEquals("ZHANG SAN", ContactsOptimalUpdateService.pinyinOf(" zhang san "));
		assertEquals("[110", ContactsOptimalUpdateService.pinyinOf("110"));
		assertEquals("]@HOME", ContactsOptimalUpdateService.pinyinOf("@home"));
		assertEquals("]", ContactsOptimalUpdateService.pinyinOf(""));

		List<ContactItemInterface> contacts = new ArrayList<ContactItemInterface>(Arrays.asList(
				contact("@home", "@home"), contact("Zhao", "zhao"), contact("110", "110"), contact("Bob", "bob"),
				contact("120", "120"), contact("Zhang", "zhang"), contact("", null)));
		ContactsAdapter adapter = new ContactsAdapter(RuntimeEnvironment.getApplication(), R.layout.sip_contact_item, contacts);
		adapter.initData(contacts);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// A '|' is written wherever the header id changes, so each group shows as one '|'
			// followed by one section title per item in it.
			if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1))
				order.append('|');
			order.append(adapter.getIndexer().getSectionTitle(adapter.getItem(i).getItemForIndex()));
		}
		// one header per group: B, Z (Zhang before Zhao), 0 (all numbers), # (the rest)
		assertEquals("|B|ZZ|00|##", order.toString());
		assertEquals("Zhang", ((ContactItem) adapter.getItem(1)).getNickName());
		// alphaIndexer maps a key prefix to the first position of its group. The order is Bob,
		// Zhang, Zhao, so numbers start at 3; after 110 and 120, the rest start at 5.
		assertEquals(Integer.valueOf(3), adapter.alphaIndexer.get("["));
		assertEquals(Integer.valueOf(5), adapter.alphaIndexer.get("]"));
	}
}
