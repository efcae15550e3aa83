/*
 * Reacts to a captcha check reply. A trimmed body equal to "1" clears the captcha error, while any
 * other body requests a fresh captcha image through a type "1" registration task and shows an
 * error text; a null reply changes nothing.
 */
package com.veltetor.accountmanger;

import android.os.Handler;
import android.os.Message;

class CaptchaCheckHandler extends Handler {
	final RegistrationView registrationView;
	String expectedResult = "1";

	CaptchaCheckHandler(RegistrationView view) {
		registrationView = view;
	}

	@Override
	public void handleMessage(Message message) {
		Object str = message.getData().get("RESPONSE");
		if (str != null) {
			if (str.toString().trim().equals(expectedResult)) {
				RegistrationView.hideError(registrationView.checkCodeError);
			} else {
				new RegistrationTask(registrationView).execute(new String[] { "1" });
				RegistrationView.showErrorText(registrationView.checkCodeError, "您输入的验证码错误，请重新输入");
			}

		}
		super.handleMessage(message);
	}
}
