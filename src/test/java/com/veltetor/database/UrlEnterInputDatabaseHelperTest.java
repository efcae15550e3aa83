/*
 * Checks that UrlEnterInputDatabaseHelper keeps one row per URL and that deleteByUrl returns the
 * number of rows it removed.
 */
package com.veltetor.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlEnterInputDatabaseHelperTest
{
	@Test
	public void recordsOneRowPerUrlAndDeletesByUrl()
	{
		UrlEnterInputDatabaseHelper records = new UrlEnterInputDatabaseHelper(RuntimeEnvironment.getApplication());
		records.insertRecord(null, "first", "http://a.example/", "1");
		// A second insert for the same URL adds no row, so three inserts over two URLs count 2.
		// Deleting that URL a second time finds nothing and returns 0.
		records.insertRecord(null, "again", "http://a.example/", "1");
		records.insertRecord(null, "other", "http://b.example/", "0");
		assertEquals(2, records.count());

		assertEquals(1, records.deleteByUrl("http://a.example/"));
		assertEquals(0, records.deleteByUrl("http://a.example/"));
		assertEquals(1, records.count());
	}
}
