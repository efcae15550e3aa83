/*
 * Feeds canned JSON replies straight to the callbacks of a BookmarkSyncTask, with no network
 * involved. It checks the versions the task stores, the login screen it opens and the message
 * codes it reports. Each test builds a fresh task whose handler records message codes in reports.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltetor.accountmanger.UserCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckResponseTest
{
	/**
	 * Codes (Message.what) of the messages the task's handler receives, in arrival order.
	 */
	private final List<Integer> reports = new ArrayList<Integer>();

	/**
	 * The handler runs on the main looper, so its messages reach reports only after that looper is
	 * idled.
	 */
	private BookmarkSyncTask task()
	{
		return new BookmarkSyncTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				reports.add(msg.what);
			}
		});
	}

	@Test
	public void aNewerServerVersionIsTakenAsBothVersions() throws Exception
	{
		Application context = RuntimeEnvironment.getApplication();
		BookmarkUtils.setLocalVersion(context, "3");
		// Local version 3 is older than the server's 8, so after the reply both stored versions
		// must read 8.
		task().fetchHandler.onSuccess(200, new JSONObject("{\"status\":\"true\",\"version\":\"8\"}"));
		assertEquals("8", BookmarkUtils.getLocalVersion(context));
		assertEquals("8", BookmarkUtils.getRemoteVersion(context));
	}

	@Test
	public void anExpiredLoginSendsTheUserToLogInAgain() throws Exception
	{
		Application context = RuntimeEnvironment.getApplication();
		// A LOGIN_INVALID status must start UserCenterActivity with PushBackResult 4 and report
		// code 2.
		task().fetchHandler.onSuccess(200, new JSONObject("{\"status\":\"LOGIN_INVALID\"}"));
		// Runs work posted to the main looper so the handler's messages are delivered before they
		// are checked.
		ShadowLooper.idleMainLooper();
		Intent login = shadowOf(context).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(4, login.getIntExtra("PushBackResult", -1));
		assertTrue(reports.contains(2));
	}

	@Test
	public void theSameVersionBeforeADownloadEndsTheSync() throws Exception
	{
		Application context = RuntimeEnvironment.getApplication();
		BookmarkUtils.setLocalVersion(context, "5");
		// The download reply carries version 5, equal to the local one, so the first reported code
		// must be 0.
		task().downloadAllCallback.onSuccess(200, new JSONObject("{\"status\":\"true\",\"version\":\"5\"}"));
		ShadowLooper.idleMainLooper();
		assertEquals(0, (int) reports.get(0));
	}
}
