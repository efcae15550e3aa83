/*
 * Runs phone registration through its three screens: number, SMS code, then password. Each screen
 * is built from the intent the previous one started, using Steps.next. The terms link and the
 * forgotten-password link are also checked for the screens they open.
 */
package com.veltetor.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltetor.TermsActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterInputPhoneActivityTest
{
	@Test
	public void phoneRegistrationInThreeScreensLogsTheNewAccountIn() throws Exception
	{
		UserCenterActivity centre = Steps.userCentre(Steps.browser());
		centre.loginView.findViewById(R.id.tv_register).performClick();
		RegisterInputPhoneActivity input = Steps.next(centre, RegisterInputPhoneActivity.class);
		TextView terms = input.findViewById(R.id.register_terms);
		((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
		assertEquals(2, Steps.next(input, TermsActivity.class).getIntent().getIntExtra("state", 0));

		// "138" followed by the first 8 digits of nanoTime, for example 138 plus 12345678, gives
		// an 11-digit number that differs between runs.
		String phone = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
		input.phoneInput.setText(phone);
		input.nextButton.performClick();
		// Next shows a confirmation dialog, and its OK button starts the code screen.
		assertTrue(Steps.await(() -> input.dialog != null && input.dialog.isShowing()));
		input.dialog.findViewById(R.id.register_dialog_ok).performClick();
		assertTrue(Steps.await(() -> shadowOf(input).peekNextStartedActivity() != null));

		RegisterVerifyCodeActivity verify = Steps.next(input, RegisterVerifyCodeActivity.class);
		// The code is read from the server's sms/ path for this phone number.
		verify.codeInput.setText(Steps.standIn("sms/" + phone));
		verify.submitButton.performClick();
		assertTrue(Steps.await(() -> shadowOf(verify).peekNextStartedActivity() != null));

		RegisterPasswordActivity password = Steps.next(verify, RegisterPasswordActivity.class);
		password.passwordInput.setText("pass1234");
		password.confirmPasswordInput.setText("pass1234");
		password.registerButton.performClick();
		// Result code 512 is what UserCenterActivityTest feeds back for a finished registration.
		// The saved user name must be the phone number.
		assertTrue(Steps.await(() -> password.registered));
		assertEquals(512, shadowOf(password).getResultCode());
		assertEquals(phone, AccountManager.getInstance(centre).getUser());
	}

	@Test
	public void forgottenPasswordOpensTheAccountSite() throws Exception
	{
		UserCenterActivity centre = Steps.userCentre(Steps.browser());
		centre.loginView.findViewById(R.id.tv_getPwd).performClick();
		RegWebsiteActivity site = Steps.next(centre, RegWebsiteActivity.class);
		// The forgotten-password link opens a page that loads find_passwd_url.
		assertEquals(centre.getString(R.string.find_passwd_url),
				shadowOf((WebView) site.findViewById(R.id.reg_website_webview)).getLastLoadedUrl());
	}
}
