/*
 * Follows one free call-back from dialing to the report and then a call-back that times out. The
 * test logs in, binds a phone number, dials from the home screen and passes the intro. It then
 * runs WaitingCallbackActivity against StubServer while a PhoneProvider on the call-log authority
 * records the number the app writes. Phone-state broadcasts play the ring, answer and hang-up.
 * After that the home activity holds the call feedback and shows the report dialog once it
 * resumes. A second waiting screen never hears a ring and is moved past its timeout on the looper
 * clock. Its retry must place a new call, seen as a new call id in preferences.
 */
package com.veltetor.freecallbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.StubServer;
import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class CallbackPlacingTest
{
	/**
	 * Sends the system PHONE_STATE broadcast carrying the given TelephonyManager state, then
	 * drains the main looper so receivers have run before the caller asserts.
	 */
	static void phone(String state)
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Like FreeCallbacksEntryTest.nextStarted, but for activities started for a result. It polls
	 * 300 times with 100 ms sleeps and fails the test if nothing was started; fail throws, so the
	 * final return is never reached.
	 */
	static ShadowActivity.IntentForResult nextForResult(Activity activity) throws InterruptedException
	{
		for (int i = 0; i < 300; i++)
		{
			ShadowLooper.idleMainLooper();
			ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		fail(activity.getClass().getSimpleName() + " started nothing");
		return null;
	}

	@Test
	public void callbackRingsIsReportedAndATimeoutRetries() throws Exception
	{
		StubServer.start();
		FreeCallbacksEntryTest.logIn();
		// The column order matters: insert copies ContentValues into these columns by position,
		// which makes index 1 of each recorded row the NUMBER value.
		PhoneProvider callLog = PhoneProvider.install(CallLog.AUTHORITY, CallLog.Calls._ID, CallLog.Calls.NUMBER,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE);
		// the call-back rings the account's bound phone
		BindOrChangePhoneNumberActivity bind = Robolectric.buildActivity(BindOrChangePhoneNumberActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.phone_input)).setText("13900000001");
		bind.findViewById(R.id.next_btn).performClick();
		// Waits until the bind screen moves on to its next activity, so binding has finished
		// before the home screen is built.
		FreeCallbacksEntryTest.nextStarted(bind);

		ActivityController<FreeCallbacksHomeActivity> homeController = Robolectric.buildActivity(FreeCallbacksHomeActivity.class).setup();
		FreeCallbacksHomeActivity home = homeController.get();
		((EditText) home.findViewById(R.id.digits)).setText("13800000001");
		home.findViewById(R.id.dial_btn).performClick();
		// No intro-shown flag is stored here, so dialing first opens WaitingCallbackIntroActivity
		// for a result.
		ShadowActivity.IntentForResult intro = nextForResult(home);
		WaitingCallbackIntroActivity introActivity = Robolectric.buildActivity(WaitingCallbackIntroActivity.class, intro.intent).setup().get();
		introActivity.findViewById(R.id.intro_ok_btn).performClick();
		// Hands the intro's own result code back to the home activity, as the system would when
		// the intro finishes.
		shadowOf(home).receiveResult(intro.intent, shadowOf(introActivity).getResultCode(), null);
		ShadowActivity.IntentForResult waiting = nextForResult(home);
		assertEquals(FreeCallbacksHomeActivity.REQUEST_CODE_MAKE_CALLING, waiting.requestCode);

		WaitingCallbackActivity call = Robolectric.buildActivity(WaitingCallbackActivity.class, waiting.intent).setup().get();
		assertEquals("13800000001", ((TextView) call.findViewById(R.id.callback_number)).getText().toString());
		// Waits until the waiting screen has created its timeout timer; by then the call id
		// preference must be non-empty.
		for (int i = 0; i < 300 && call.mTimeoutTimer == null; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(PreferenceHelper.getString2("toll_free_calls_call_id", "").isEmpty());
		// The call-log row is written off the main thread, so this loop only sleeps and does not
		// idle the looper.
		for (int i = 0; i < 300 && callLog.rows.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals("13800000001", callLog.rows.get(0)[1]);

		// the server rings back; the call is answered and hung up
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		assertTrue(call.mRinged);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(call.isFinishing());
		// Each round moves the looper clock 500 ms and also sleeps in real time. The feedback
		// depends on delayed main-thread work as well as a reply from another thread.
		for (int i = 0; i < 300 && !home.mWillShowCallbackReportDialog; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		assertEquals("1", home.mCallbackFeedback.duration);
		// Pausing and resuming lets the home activity show the pending report as the fragment
		// tagged "report".
		homeController.pause().resume();
		for (int i = 0; i < 300 && home.getSupportFragmentManager().findFragmentByTag("report") == null; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		android.app.Dialog report = ((SingleCallTimeReportDialogFragment) home.getSupportFragmentManager().findFragmentByTag("report")).getDialog();
		// The report text is built from duration "1" and saved money "0.12".
		assertEquals(home.getString(R.string.calls_single_call_report, "1", "0.12"),
				shadowOf((android.app.AlertDialog) report).getMessage().toString());

		// a call-back that never rings: after 15 s the timeout screen offers a retry
		WaitingCallbackActivity again = Robolectric.buildActivity(WaitingCallbackActivity.class, waiting.intent).setup().get();
		for (int i = 0; i < 300 && again.mTimeoutTimer == null; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// 16 s of looper time passes the 15 s timeout in one step without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		ShadowActivity.IntentForResult timeout = shadowOf(again).getNextStartedActivityForResult();
		assertEquals(CallbackTimeoutActivity.class.getName(), timeout.intent.getComponent().getClassName());
		CallbackTimeoutActivity timeoutActivity = Robolectric.buildActivity(CallbackTimeoutActivity.class, timeout.intent).setup().get();
		timeoutActivity.findViewById(R.id.callback_retry_btn).performClick();
		// The id is captured before the retry result is handed back, so the loop below can see
		// when a new call replaces it.
		String firstId = PreferenceHelper.getString2("toll_free_calls_call_id", "");
		shadowOf(again).receiveResult(timeout.intent, shadowOf(timeoutActivity).getResultCode(), null);
		for (int i = 0; i < 300 && firstId.equals(PreferenceHelper.getString2("toll_free_calls_call_id", "")); i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNotEquals(firstId, PreferenceHelper.getString2("toll_free_calls_call_id", ""));
	}
}
