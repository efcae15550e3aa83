/*
 * Shows the outcome of a username availability check. A trimmed reply of "0" hides the error and
 * shows the OK mark, any other reply shows an already-registered error, and a missing reply shows
 * an empty-field error; both error cases hide the mark.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;

class UsernameCheckHandler extends Handler {
	final RegistrationView registrationView;
	String expectedResult = "0";

	UsernameCheckHandler(RegistrationView view) {
		registrationView = view;
	}

	@Override
	public void handleMessage(Message message) {
		Object s = message.getData().get("RESPONSE");
		if (s != null) {
			if (s.toString().trim().equals(expectedResult)) {
				RegistrationView.hideError(registrationView.usernameError);
				RegistrationView.showView(registrationView.usernameOkView);
			} else {
				RegistrationView.showErrorText(registrationView.usernameError, "此帐号已被注册");
				RegistrationView.hideView(registrationView.usernameOkView);
			}
		} else {
			RegistrationView.showErrorText(registrationView.usernameError, "不能为空");
			RegistrationView.hideView(registrationView.usernameOkView);
		}
		super.handleMessage(message);
	}
}
