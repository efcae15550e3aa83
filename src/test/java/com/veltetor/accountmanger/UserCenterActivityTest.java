/*
 * Covers the logged-in user centre: its account labels, the automatic first sync and savings
 * figure, switching back to the login view, and a confirmed logout that finishes the activity. A
 * second test opens the centre with PushBackResult 4, which shows it logged out. It then feeds
 * back a registration result of 512 and checks that the logged-in page returns.
 */
package com.veltetor.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest
{
	@Test
	public void loggedInPageSwitchesAccountAndLogsOut() throws Exception
	{
		UserCenterActivity centre = Steps.userCentre(Steps.browser());
		Steps.login(centre);
		// The label is a fixed prefix followed by the seeded account's uid, 1001.
		assertEquals("ExampleCo帐号：1001", ((TextView) centre.findViewById(R.id.userid_text)).getText().toString());
		assertEquals("tester", ((TextView) centre.findViewById(R.id.username_text)).getText().toString());
		// the first sync runs on its own; the call figures come from the account's status
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("总计节省费用3.5元", ((TextView) centre.findViewById(R.id.save_money)).getText().toString());

		// Switching account logs out but keeps the activity, swapping in the login view with the
		// user name filled in. That name is the one logout leaves stored.
		centre.findViewById(R.id.logout_change_button).performClick();
		assertFalse(AccountManager.getInstance(centre).isLoggedIn());
		assertNotNull(centre.loginView);
		assertEquals("tester", centre.loginView.usernameInput.getText().toString());

		Steps.login(centre);
		// Logout takes two taps, the button and then its confirmation.
		centre.findViewById(R.id.logout_button).performClick();
		centre.findViewById(R.id.logout_button_true).performClick();
		assertFalse(AccountManager.getInstance(centre).isLoggedIn());
		assertTrue(centre.isFinishing());
	}

	@Test
	public void registeringAfterARejectedLoginStaysLoggedIn() throws Exception
	{
		UserCenterActivity centre = Steps.userCentre(Steps.browser());
		Steps.login(centre);
		// the favourites found the login rejected: the user centre opens to log in again
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent(centre, UserCenterActivity.class).putExtra("PushBackResult", 4)).setup().get();
		// The PushBackResult extra makes this centre open logged out, although the user had just
		// logged in.
		assertFalse(AccountManager.getInstance(again).isLoggedIn());
		assertEquals("登录", ((TextView) again.findViewById(R.id.abs_title)).getText().toString());
		LoginView login = (LoginView) ((FrameLayout) again.findViewById(R.id.usercenter_main)).getChildAt(0);
		assertEquals(4, login.pushBackResult);

		login.findViewById(R.id.tv_register).performClick();
		// The register intent is kept so its result can be delivered back to this activity.
		Intent register = shadowOf(again).getNextStartedActivity();
		// what a finished registration saves before it answers 512
		AccountManager.saveLogin(again, "1002", "50002", "token", "sec", "13800000002", null);
		// Result 512 makes the centre switch to its logged-in page. That page reads the account
		// saved just above, so the user name label shows the phone number.
		shadowOf(again).receiveResult(register, 512, null);
		assertEquals("个人中心", ((TextView) again.findViewById(R.id.abs_title)).getText().toString());
		assertTrue(AccountManager.getInstance(again).isLoggedIn());
		assertEquals("13800000002", ((TextView) again.findViewById(R.id.username_text)).getText().toString());
	}
}
