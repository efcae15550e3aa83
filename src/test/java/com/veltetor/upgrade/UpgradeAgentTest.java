/*
 * Tests how UpdateResultHandler.onResult maps a status and an UpdateInfo to a return value, and
 * whether it posts message 4 to the agent's handler. offered(...) reads message 4 as the update
 * being offered. The agent gets a real Activity and its own "upgrade" preferences file, so what a
 * decline records persists between calls. The steps are chained: declines made earlier change the
 * outcome of later onResult calls.
 */
package com.veltetor.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAgentTest
{
	@Test
	public void responseCodesDecideWhetherTheUpdateIsOffered()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpgradeAgent agent = new UpgradeAgent();
		agent.context = activity;
		agent.prefs = activity.getSharedPreferences("upgrade", 0);
		UpdateResultHandler handler = new UpdateResultHandler(agent);

		assertEquals(3, handler.onResult(2, info(0, 0)));
		assertFalse(offered(agent));
		assertEquals(4, handler.onResult(2, info(1, 0)));
		assertTrue(offered(agent) && agent.forceUpdate);
		assertEquals(2, handler.onResult(2, info(7, 0)));
		// A null info is passed with statuses 1 and 5, and onResult returns 1 and -1 without
		// reading an info.
		assertEquals(1, handler.onResult(1, null));
		assertEquals(-1, handler.onResult(5, null));

		// optional (2): once declined, not offered again for every_few_days days
		assertEquals(4, handler.onResult(2, info(2, 3)));
		assertTrue(offered(agent));
		decline(agent, info(2, 3));
		assertEquals(4, handler.onResult(2, info(2, 3)));
		assertFalse(offered(agent));

		// recommended (3): offered until declined twice, unless the user asks
		decline(agent, info(3, 0));
		assertEquals(4, handler.onResult(2, info(3, 0)));
		assertTrue(offered(agent));
		decline(agent, info(3, 0));
		handler.onResult(2, info(3, 0));
		assertFalse(offered(agent));
		agent.manualCheck = true;
		handler.onResult(2, info(3, 0));
		assertTrue(offered(agent));
	}

	/**
	 * version_code is fixed at 2 in every case; only respCode and every_few_days vary between
	 * calls.
	 */
	private static UpdateInfo info(int respCode, int days)
	{
		UpdateInfo info = new UpdateInfo();
		info.respCode = respCode;
		info.every_few_days = days;
		info.version_code = 2;
		return info;
	}

	/**
	 * Removing message 4 right after the check means each later call to offered sees only an offer
	 * posted since the previous one.
	 */
	private static boolean offered(UpgradeAgent agent)
	{
		boolean offered = agent.handler.hasMessages(4);
		agent.handler.removeMessages(4);
		return offered;
	}

	/**
	 * Shows the update dialog for this info and presses its cancel button. The handler's later
	 * answers for the same respCode change only after this runs.
	 */
	private static void decline(UpgradeAgent agent, UpdateInfo info)
	{
		agent.showUpdateDialog(info);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
	}
}
