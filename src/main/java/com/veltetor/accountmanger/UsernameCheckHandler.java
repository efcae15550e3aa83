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
				RegistrationView.access$3200(registrationView.usernameError);
				RegistrationView.access$3500(registrationView.usernameOkView);
			} else {
				RegistrationView.access$3300(registrationView.usernameError, "此帐号已被注册");
				RegistrationView.access$3800(registrationView.usernameOkView);
			}
		} else {
			RegistrationView.access$3300(registrationView.usernameError, "不能为空");
			RegistrationView.access$3800(registrationView.usernameOkView);
		}
		super.handleMessage(message);
	}
}
