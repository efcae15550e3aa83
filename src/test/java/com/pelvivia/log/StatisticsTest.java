/*
 * Checks statistics reporting end to end against the stub server. A first launch must report one
 * session start, and a tap on the card manager must be queued as an event and later sent, along
 * with the log and md5 reports, once the card manager has opened. reports reads the first token of
 * the stub server's reply to a count query for one action.
 */
package com.pelvivia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvivia.util.PrefsUtil;
import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.accountmanger.Steps;
import com.veltetor.websitenav.CardManageActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
	@Test
	public void startSessionAndEventsReachTheStatsServer() throws Exception
	{
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Statistics.setAppStartInterval(app, 1); // the first start is reported after 1 s, not 10
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Waits for the delayed start report, after which the server must have seen exactly one
		// session request.
		assertTrue(Steps.await(() -> StatisticsUtil.getStartCode(app) == 1));
		assertEquals("1", reports("session"));
		assertTrue(StatisticsUtil.getStartTime(app) > 0);

		SharedPreferences prefs = PrefsUtil.getPrefs(app);
		// the card manager's button takes taps once the home's local data is applied (in the background)
		assertTrue(Steps.await(() -> browser.findViewById(R.id.manage_card).hasOnClickListeners()));
		browser.findViewById(R.id.manage_card).performClick();
		// The tap is queued in the events preference as JSON text before anything is sent.
		assertTrue(prefs.getString("events", "").contains("\"card_man\""));
		Robolectric.buildActivity(CardManageActivity.class, shadowOf(browser).getNextStartedActivity()).setup();
		// After the card manager opens, waits until the queue is back to "[]" and is_first_start
		// is false, and only then checks the log and md5 counts.
		assertTrue(Steps.await(() -> "[]".equals(prefs.getString("events", "")) && !prefs.getBoolean("is_first_start", true)));
		assertEquals("1", reports("log"));
		assertEquals("1", reports("md5"));
	}

	private static String reports(String action) throws Exception
	{
		// try-with-resources closes the stream; Scanner.next returns the first
		// whitespace-delimited token of the reply.
		try (Scanner in = new Scanner(new URL("http://app.stats.example/stand-in/count?action=" + action).openStream(), "UTF-8"))
		{
			return in.next();
		}
	}
}
