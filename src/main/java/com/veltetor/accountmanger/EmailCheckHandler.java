/*
 * Shows the outcome of an email availability check. A trimmed reply of "0" hides the email error
 * and shows the OK mark, any other reply shows an already-registered error and hides the mark, and
 * no reply changes nothing.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;

class EmailCheckHandler extends Handler {
	final RegistrationView registrationView;
	String expectedResult = "0";

	EmailCheckHandler(RegistrationView view)
	{
		registrationView = view;
	}

	@Override
	public void handleMessage(Message message) {
		Object str = message.getData().get("RESPONSE");
		if (str != null) {
			if (str.toString().trim().equals(expectedResult)) {
				RegistrationView.hideError(registrationView.emailError);
				RegistrationView.showView(registrationView.emailOkView);
			} else {
				RegistrationView.showErrorText(registrationView.emailError, "此Email已被注册");
				RegistrationView.hideView(registrationView.emailOkView);
			}

		}
		super.handleMessage(message);
	}
}
