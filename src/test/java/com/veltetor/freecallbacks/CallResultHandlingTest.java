/*
 * Drives the home screen through each way a call-back request can end and checks the dialog or
 * navigation that follows. The test starts StubServer and resets static state without logging in.
 * It then takes the result intent that WaitingCallbackActivity produces and feeds it, along with
 * hand-made results, back into the home activity through receiveResult. The same request intent is
 * reused for every result, so each dialog comes from the result handler and not from a new call.
 * Last, it passes report JSON straight to CallbackResultHandler and checks which report ends up in
 * the home activity's feedback fields.
 */
package com.veltetor.freecallbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.veltetor.StubServer;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class CallResultHandlingTest
{
	/**
	 * Drains the main looper before reading the newest dialog, because the home activity may post
	 * the call that shows it.
	 */
	static AlertDialog latest()
	{
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void refusedCallbacksOfferRedialOrMoreTimeAndFailuresOfferRetry() throws Exception
	{
		StubServer.start();
		FreeCallbacksEntryTest.newProcess();
		// With the intro marked as seen, the first activity started for a result is the waiting
		// screen rather than the intro that CallbackPlacingTest goes through.
		PreferenceHelper.putBoolean2("waiting_callback_intro_shown", true);
		FreeCallbacksHomeActivity home = Robolectric.buildActivity(FreeCallbacksHomeActivity.class).setup().get();
		home.startCallingProcedure("13800000001");
		ShadowActivity.IntentForResult waiting = shadowOf(home).getNextStartedActivityForResult();

		// not logged in: the server refuses, and the dialer shows its message with a redial
		WaitingCallbackActivity call = Robolectric.buildActivity(WaitingCallbackActivity.class, waiting.intent).setup().get();
		// Polls for up to 300 rounds of 100 ms, about 30 s. The server's reply comes back on
		// another thread and is posted to the main looper. The loop ends as soon as the activity
		// finishes itself.
		for (int i = 0; i < 300 && !call.isFinishing(); i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// The refusal still comes back as RESULT_OK; the error kind travels in the
		// extra_callback_error extra, not in the result code.
		assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
		Intent refused = shadowOf(call).getResultIntent();
		assertEquals("login_invalid", refused.getStringExtra("extra_callback_error"));
		shadowOf(home).receiveResult(waiting.intent, Activity.RESULT_OK, refused);
		AlertDialog dialog = latest();
		assertEquals(refused.getStringExtra("extra_callback_message"), shadowOf(dialog).getMessage().toString());
		assertEquals(home.getString(R.string.tfc_dialog_btn_redial), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Redial must start a new call for the same number, which arrives under the "number"
		// extra.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("13800000001", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("number"));

		// time used up: the dialog offers more time, which opens that page in the profile tab
		shadowOf(home).receiveResult(waiting.intent, Activity.RESULT_OK, new Intent().putExtra("extra_callback_error", "no_time_left"));
		dialog = latest();
		assertEquals(home.getString(R.string.calls_callback_failed), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf((WebView) home.mMyProfileFragment.getView()).getLastLoadedUrl().startsWith(FreeCallbacksClient.URL_EARN_MORE_TIME));

		// no network: result 3 asks to redial
		shadowOf(home).receiveResult(waiting.intent, 3, null);
		assertEquals(home.getString(R.string.tfc_dialog_msg_no_network_connection), shadowOf(latest()).getMessage().toString());

		// call reports: only a code-0 report is taken, and only the first; it clears the call id
		PreferenceHelper.putString2("toll_free_calls_call_id", "c1");
		// The handler reaches the home activity through the PhoneStateReceiver built on it.
		CallbackResultHandler report = new CallbackResultHandler(new PhoneStateReceiver(home));
		// A report whose code is not 0 is dropped, so the report-dialog flag stays false.
		report.onSuccess("{\"code\":1}");
		assertFalse(home.mWillShowCallbackReportDialog);
		report.onSuccess("{\"code\":0,\"min\":\"3\",\"mon\":\"0.36\"}");
		// This second code-0 report is ignored, so duration stays "3" and savedMoney stays 0.36
		// instead of becoming 9 and 1.08.
		report.onSuccess("{\"code\":0,\"min\":\"9\",\"mon\":\"1.08\"}");
		assertEquals("3", home.mCallbackFeedback.duration);
		assertEquals(0.36f, home.mCallbackFeedback.savedMoney, 0.001f);
		// The default "c1" would come back if the key were absent, so getting "" shows the id was
		// overwritten with an empty string.
		assertEquals("", PreferenceHelper.getString2("toll_free_calls_call_id", "c1"));
	}
}
