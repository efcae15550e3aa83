/*
 * Handles the captcha check made at submit time. A passing reply ("1") starts the actual
 * registration, while a failing one re-enables and relabels the submit button, hides the progress
 * bar, reloads the captcha image and shows an error.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CaptchaResultHandler extends Handler {
	final RegistrationView registrationView;
	String expectedResult = "1";

	CaptchaResultHandler(RegistrationView view) {
		registrationView = view;
	}

	@Override
	public void handleMessage(Message message) {
		Object s = message.getData().get("RESPONSE");
		if (s != null) {
			if (s.toString().trim().equals(expectedResult)) {
				// Clears the error, then passes type "0" with the username, confirmed password,
				// email, the strength icon's tag as text and the captcha, in the order runRequest
				// reads params[1] to params[5].
				RegistrationView.hideError(registrationView.checkCodeError);
				(new RegistrationTask(registrationView)).execute(new String[] { "0",
						registrationView.usernameEdit.getText().toString(),
						registrationView.passwordConfirmEdit.getText().toString(),
						registrationView.emailEdit.getText().toString(),
						"" + registrationView.passwordStrengthIcon.getTag(),
						registrationView.checkCodeEdit.getText().toString() });
			} else {
				registrationView.submitButton.setEnabled(true);
				registrationView.submitButton.setText("注册");
				registrationView.progressBar.setVisibility(View.GONE);
				new RegistrationTask(registrationView).execute(new String[] { "1" });
				RegistrationView.showErrorText(registrationView.checkCodeError, "验证码不通过");
			}
		}
		super.handleMessage(message);
	}
}
