/*
 * Covers the two ends of bookmark sync handled by BookmarkUtils. One test checks how post fields
 * are scrambled before sending. The other checks how a full download reply is written into the
 * bookmark table and the stored versions.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.veltetor.provider.BookmarkUris;
import com.veltetor.utils.PasswordUtils;

@RunWith(RobolectricTestRunner.class)
public class BookmarkUtilsTest
{
	@Test
	public void postDataIsXoredWithTheKeysDigestThenBase64()
	{
		// Fields are joined by "|\t|". The Chinese text, the accented letter and the query
		// characters check that multi-byte UTF-8 and URL symbols survive the round trip.
		String fields = "uid=7|\t|act=add|\t|title=收藏 ü|\t|url=http://a.example/?q=1&r=2";
		byte[] sent = Base64.decode(BookmarkUtils.encode(fields), Base64.DEFAULT);
		// The key is the UTF-8 bytes of PasswordUtils.encrypt of an empty string. XOR is its own
		// inverse, so applying the same key again must give back the fields.
		byte[] key = PasswordUtils.encrypt("").getBytes(StandardCharsets.UTF_8);
		// Key bytes repeat cyclically: byte i uses key[i % key.length], so the message may be
		// longer than the key.
		for (int i = 0; i < sent.length; i++)
			sent[i] ^= key[i % key.length];
		assertEquals(fields, new String(sent, StandardCharsets.UTF_8));
	}

	@Test
	public void downloadSetsBothVersionsAndReplacesTheSyncedRows()
	{
		Context context = RuntimeEnvironment.getApplication();
		// The fav field is a JSON array encoded as a string inside the reply, hence the double
		// escaping. It holds folder Phone (cid 4) with link A (id 5) and a top-level link B (id
		// 6), all for account 7.
		BookmarkUtils.handleSyncResponse("{\"status\":\"true\",\"version\":\"9\",\"fav\":\"[{\\\"type\\\":\\\"folder\\\",\\\"cid\\\":\\\"4\\\","
				+ "\\\"name\\\":\\\"Phone\\\",\\\"children\\\":[{\\\"type\\\":\\\"link\\\",\\\"id\\\":\\\"5\\\",\\\"title\\\":\\\"A\\\","
				+ "\\\"url\\\":\\\"http://a.example/\\\",\\\"addtime\\\":\\\"1\\\"}]},{\\\"type\\\":\\\"link\\\",\\\"id\\\":\\\"6\\\","
				+ "\\\"title\\\":\\\"B\\\",\\\"url\\\":\\\"http://b.example/\\\",\\\"addtime\\\":\\\"2\\\"}]\"}", context, "7", null);
		// The reply's version 9 becomes both the local and the remote version.
		assertEquals("9", BookmarkUtils.getLocalVersion(context));
		assertEquals("9", BookmarkUtils.getRemoteVersion(context));
		// Only link rows (folder = 0) of account 7 are read, sorted by sourceid so A (5) comes
		// before B (6).
		try (Cursor rows = context.getContentResolver().query(BookmarkUris.CONTENT_URI, new String[] {"title", "parent", "sourceid"},
				"account_name = ? and folder = 0", new String[] {"7"}, "sourceid"))
		{
			// a link in a folder keeps the folder as its parent; a top-level link goes to the root list (10000)
			assertEquals(2, rows.getCount());
			rows.moveToFirst();
			assertEquals("A|4|5", rows.getString(0) + "|" + rows.getString(1) + "|" + rows.getString(2));
			rows.moveToNext();
			assertEquals("B|10000|6", rows.getString(0) + "|" + rows.getString(1) + "|" + rows.getString(2));
		}
	}
}
