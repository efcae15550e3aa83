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
				RegistrationView.access$3200(registrationView.emailError);
				RegistrationView.access$3500(registrationView.emailOkView);
			} else {
				RegistrationView.access$3300(registrationView.emailError, "此Email已被注册");
				RegistrationView.access$3800(registrationView.emailOkView);
			}

		}
		super.handleMessage(message);
	}
}
