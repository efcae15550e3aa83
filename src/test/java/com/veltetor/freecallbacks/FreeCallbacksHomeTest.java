/*
 * Exercises the free-call home screen against StubServer with fake contacts and call-log
 * providers. The first test walks the screens in order: account totals and the first-use guide,
 * the dialer keypad, the grouped contact list, the call log, and the profile WebView with its
 * JavaScript bridge. After each tap it checks the number stored in mCallingNumber. The second test
 * gives the shared HTTP client a thread pool whose task counts it can read. That lets it wait
 * until every request has finished, then check that an expired token leaves the savings line empty
 * and the share button inactive. waitFor polls the condition and fails after about 30 s.
 */
package com.veltetor.freecallbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClientHolder;
import com.veltetor.StubServer;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class FreeCallbacksHomeTest
{
	/**
	 * Checks the condition up to 300 times, 100 ms apart, idling the main looper each round; the
	 * final assertTrue fails the test if it never held.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception
	{
		for (int i = 0; i < 300 && !done.call(); i++)
		{
			Thread.sleep(100);
			System.gc(); // as the app's image code does: a reply must outlive a collection before its turn
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/**
	 * getView with a null convertView builds a fresh row for the position; the result is null when
	 * that row has no head_tv view.
	 */
	static String header(ListView list, int position)
	{
		View row = list.getAdapter().getView(position, null, list);
		TextView head = (TextView) row.findViewById(R.id.head_tv);
		return head == null ? null : head.getText().toString();
	}

	@Test
	public void dialerContactsCallLogAndProfilePage() throws Exception
	{
		StubServer.start();
		FreeCallbacksEntryTest.logIn();
		// the phone's contacts and call log
		PhoneProvider.install("com.android.contacts", Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY)
				.row(1, "Zhang San", "138 0000 0001", "zhang san").row(2, "李四", "139-0000-0002", "LI SI")
				.row(3, "Anna", "13700000003", "Anna").row(2, "李四", "010 1234", "LI SI").row(4, "110", "110", "110");
		PhoneProvider.install(CallLog.AUTHORITY, CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE)
				.row(1, "13700000003", "Anna", System.currentTimeMillis());

		final FreeCallbacksHomeActivity home = Robolectric.buildActivity(FreeCallbacksHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FreeCallbacksHomeActivity.class)).setup().get();
		// the account's totals from the server
		waitFor(() -> ((TextView) home.findViewById(R.id.save_money)).getText().length() > 0);
		// the first-use guide; closing it brings this month's free time
		AlertDialog guide = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog();
		guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("free") != null);
		AlertDialog free = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("free")).getDialog();
		assertTrue(shadowOf(free).getMessage().toString().matches("本月您还有\\d+分钟免费通话"));

		// dialer: type 1380000000 9, take the 9 back, type 1, dial
		for (int key : new int[] { R.id.dial_key_1, R.id.dial_key_3, R.id.dial_key_8, R.id.dial_key_0, R.id.dial_key_0,
				R.id.dial_key_0, R.id.dial_key_0, R.id.dial_key_0, R.id.dial_key_0, R.id.dial_key_0, R.id.dial_key_9 })
			home.findViewById(key).performClick();
		home.findViewById(R.id.delete_btn).performClick();
		home.findViewById(R.id.dial_key_1).performClick();
		assertEquals("13800000001", ((EditText) home.findViewById(R.id.digits)).getText().toString());
		home.findViewById(R.id.dial_btn).performClick();
		// Dialing stores the number in mCallingNumber and, with no intro-shown flag set, starts
		// WaitingCallbackIntroActivity.
		assertEquals("13800000001", home.mCallingNumber);
		assertEquals(WaitingCallbackIntroActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// contacts: grouped by letter (numbers after the letters), a tap calls the first number
		home.mRadioGroup.check(R.id.contactsRadioButton);
		final ListView list = (ListView) home.contactsFragment.getView().findViewById(R.id.contacts_list);
		// Four contacts, each with its own header: Anna (A), 李四 with sort key LI SI (L), Zhang San
		// (Z) and 110 (0).
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("A", header(list, 0));
		assertEquals("L", header(list, 1));
		assertEquals("Z", header(list, 2));
		assertEquals("0", header(list, 3));
		// Position 2 is Zhang San, whose first number "138 0000 0001" is dialed as 13800000001, so
		// the spaces are dropped.
		list.performItemClick(null, 2, 0);
		assertEquals("13800000001", home.mCallingNumber);

		// call log
		home.mRadioGroup.check(R.id.callLogRadioButton);
		final ListView log = (ListView) home.callLogListFragment.getView().findViewById(android.R.id.list);
		waitFor(() -> log.getAdapter() != null && log.getAdapter().getCount() == 1);
		log.performItemClick(null, 0, 0);
		assertEquals("13700000003", home.mCallingNumber);

		// profile page and what it may call
		home.mRadioGroup.check(R.id.my_profile_radio_btn);
		WebView page = (WebView) home.mMyProfileFragment.getView();
		// The profile URL carries the passid saved by logIn, 50001, followed by an mtoken
		// parameter.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(FreeCallbacksClient.URL_MY_PROFILE + "?passid=50001&mtoken="));
		ProfileFragment.MyProfileJavaScriptInterface js =
				(ProfileFragment.MyProfileJavaScriptInterface) shadowOf(page).getJavascriptInterface("freecallbacks");
		// Calls the bridge method directly, as page script would through the "freecallbacks"
		// interface name.
		js.showSharingDialog("免费电话", "一起来免费打电话", "http://m.browser.example/freecall/invite.html");
		ShadowLooper.idleMainLooper();
		assertTrue(home.isShareDialogShowing());
	}

	@Test
	public void expiredLoginLeavesTheSavingsLineEmpty() throws Exception
	{
		StubServer.start();
		FreeCallbacksEntryTest.logIn();
		// a token the server no longer accepts: its call figures come back as {"code":4}
		AccountManager.setPreferenceString(RuntimeEnvironment.getApplication(), "access", "expired");
		// A cached pool created by Executors is a ThreadPoolExecutor, which exposes submitted and
		// completed task counts.
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		AsyncHttpClientHolder.getInstance().setThreadPool(requests);

		final FreeCallbacksHomeActivity home = Robolectric.buildActivity(FreeCallbacksHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FreeCallbacksHomeActivity.class)).setup().get();
		// Requires at least one submitted task and all of them completed; the idle after it runs
		// callbacks that the replies posted to the main looper.
		waitFor(() -> requests.getTaskCount() > 0 && requests.getCompletedTaskCount() == requests.getTaskCount());
		ShadowLooper.idleMainLooper();
		assertEquals("", ((TextView) home.findViewById(R.id.save_money)).getText().toString());
		// With no savings feedback stored, the share button shows no dialog.
		assertNull(home.mTotalSavingsFeedback);
		home.findViewById(R.id.title_share_btn).performClick();
		assertFalse(home.isShareDialogShowing());
	}
}
