/*
 * Interprets the server's reply to the phone-availability check on the phone-entry screen. onStart
 * disables the next button and gives it a wait label, and the other callbacks restore it. A
 * successful reply is text with the return code in parentheses. 0 continues with the typed number,
 * 1 and 2 show toasts, and 3 reports the number as taken. Missing parentheses or an empty code
 * give the generic error.
 */
package com.veltetor.accountmanger;

import android.text.TextUtils;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

class RegisterPhoneResponseHandler extends AsyncHttpResponseHandler {
	
	private final RegisterInputPhoneActivity activity;
	
	RegisterPhoneResponseHandler(RegisterInputPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		this.activity.nextButton.setText("下一步");
		this.activity.nextButton.setEnabled(true);
		if(!TextUtils.isEmpty(content)) {
			AppUtils.showToast(this.activity.getApplicationContext(), content);
		} else {
			AppUtils.showToast(this.activity.getApplicationContext(), "抱歉，发生错误，请重试");
		}
	}
	
	@Override
	public void onFinish() {
		LogUtils.info("wb", "http onFinish()...");
		this.activity.nextButton.setText("下一步");
		this.activity.nextButton.setEnabled(true);
	}
	
	@Override
	public void onStart() {
		LogUtils.info("wb", "on start()...");
		this.activity.nextButton.setText("请稍等...");
		this.activity.nextButton.setEnabled(false);
	}
	
	@Override
	public void onSuccess(String message) {
		this.activity.nextButton.setText("下一步");
		this.activity.nextButton.setEnabled(true);
		if(message != null) {
			LogUtils.info("wb", "onSuccess message:" + message);
			// the return code is the text between the parentheses
			if(message.indexOf("(") != -1 && message.indexOf(")") != -1) {
				// Takes the text between the first '(' and the first ')': "cb(3);" gives "3", and
				// "()" gives an empty code, which the next check handles.
				String retCode = message.substring(
						message.indexOf("(") + 1,
						message.indexOf(")"));
				LogUtils.info("wb", "onSuccess retCode:" + retCode);
				if(!TextUtils.isEmpty(retCode)) {
					// Codes other than 0 to 3 produce no feedback.
					if ("0".equals(retCode)) {
						// Reads the current input, not a stored copy, so the number passed on is
						// whatever is in the field when the reply arrives.
						this.activity.onPhoneAvailable(this.activity.phoneInput.getText().toString());
					} else if ("1".equals(retCode)) {
						AppUtils.showToast(this.activity.getApplicationContext(),
								"手机号格式错误");
					} else if ("2".equals(retCode)) {
						AppUtils.showToast(this.activity.getApplicationContext(),
								"已被用户当做用户名使用");
					} else if ("3".equals(retCode)) {
						this.activity.onPhoneUsed();
					}
				} else {
					AppUtils.showToast(this.activity.getApplicationContext(), "抱歉，发生错误，请重试");
				}
			} else {
				AppUtils.showToast(this.activity.getApplicationContext(), "抱歉，发生错误，请重试");
			}
		}
		
	}
	
}
