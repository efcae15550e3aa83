/*
 * Drives the password login through four wrong passwords, which bring up the captcha, and then
 * logs in with the right password and the captcha code read from the server. The test ends when
 * the user centre shows its logged-in title.
 */
package com.veltetor.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.TextView;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest
{
	@Test
	public void wrongPasswordsBringTheCaptchaThenTheRightOneLogsIn() throws Exception
	{
		UserCenterActivity centre = Steps.userCentre(Steps.browser());
		LoginView login = centre.loginView;
		login.findViewById(R.id.login).performClick();
		login.usernameInput.setText("tester");
		for (int i = 0; i < 4; i++)
		{
			login.passwordInput.setText("guess" + i);
			login.loginButton.performClick();
			// The button is disabled while a request runs. Waiting for it to be enabled again
			// means the reply, and its toast, have arrived.
			assertTrue(Steps.await(() -> login.loginButton.isEnabled()));
			// the sign-in service wants the captcha from the fourth failure on
			assertEquals(i < 3 ? "Nimbus帐号或密码错误，均区分大小写" : "验证码错误", ShadowToast.getTextOfLatestToast());
		}
		View captcha = login.findViewById(R.id.layout_check);
		// Waits for both the captcha row to be shown and its image to be loaded before entering a
		// code.
		assertTrue(Steps.await(() -> captcha.getVisibility() == View.VISIBLE && login.checkImage.getDrawable() != null));

		login.passwordInput.setText("secret");
		// The code comes from the server's captcha/ path, the text the user would read off the
		// image.
		login.checkCodeInput.setText(Steps.standIn("captcha/"));
		login.loginButton.performClick();
		assertTrue(Steps.await(() -> AccountManager.getInstance(centre).isLoggedIn()));
		assertEquals("1001", AccountManager.getInstance(centre).getUid());
		assertTrue(Steps.await(() -> "个人中心".contentEquals(((TextView) centre.findViewById(R.id.abs_title)).getText())));
	}
}
