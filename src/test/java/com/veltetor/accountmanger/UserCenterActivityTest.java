package com.veltetor.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
		// Both texts come from the logged-in account: uid 1001 and user name "tester".
		assertEquals("ExampleCo帐号：1001", ((TextView) centre.findViewById(R.id.userid_text)).getText().toString());
		assertEquals("tester", ((TextView) centre.findViewById(R.id.username_text)).getText().toString());
		// the first sync runs on its own; the call figures come from the account's status
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("总计节省费用3.5元", ((TextView) centre.findViewById(R.id.save_money)).getText().toString());

		// Switching accounts logs out but keeps the user name in the login form.
		centre.findViewById(R.id.logout_change_button).performClick();
		assertFalse(AccountManager.getInstance(centre).isLoggedIn());
		assertNotNull(centre.loginView);
		assertEquals("tester", centre.loginView.usernameInput.getText().toString());

		Steps.login(centre);
		centre.findViewById(R.id.logout_button).performClick();
		// Logging out asks for confirmation. Once confirmed, the centre finishes.
		centre.findViewById(R.id.logout_button_true).performClick();
		assertFalse(AccountManager.getInstance(centre).isLoggedIn());
		assertTrue(centre.isFinishing());
	}
}
