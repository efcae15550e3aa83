/*
 * Handles the reply to the request that sends a verification code from the phone-entry screen. The
 * body is a status string that must match exactly. 200.0 opens RegisterVerifyCodeActivity with the
 * phone and closes this screen, and 400.0 reports the number as used. 300.0, 500.0 and 400.1 show
 * toasts, and any other text is ignored.
 */
package com.veltetor.accountmanger;

import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

class SendCodeResponseHandler extends AsyncHttpResponseHandler {
	
	private final RegisterInputPhoneActivity activity;
	
	SendCodeResponseHandler(RegisterInputPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		this.activity.nextButton.setText("下一步");
		this.activity.nextButton.setEnabled(true);
		if(!TextUtils.isEmpty(content)) {
			AppUtils.showToast(this.activity.getApplicationContext(), content);
		} else {
			AppUtils.showToast(this.activity.getApplicationContext(),
					"抱歉，发生错误，请重试");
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
		this.activity.nextButton.setText("请稍等...");
		this.activity.nextButton.setEnabled(false);
	}
	
	@Override
	public void onSuccess(String message) {
		this.activity.nextButton.setText("下一步");
		this.activity.nextButton.setEnabled(true);
		if(message != null) {
			LogUtils.info("wb", "onSuccess message:" + message);
			// Matching is exact, so "200" or "200.0\n" matches nothing and shows no message.
			if("400.0".equals(message)) {
				this.activity.onPhoneUsed();
			} else if("200.0".equals(message)) {
				// 跳转到下一个界面
				Intent intent = new Intent(this.activity, RegisterVerifyCodeActivity.class);
				intent.putExtra("phone", this.activity.phoneInput.getText().toString());
				// the user centre waits for the result of the whole registration (request 1024)
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				this.activity.startActivity(intent);
				// Finishing right after starting the next screen removes this screen from the back
				// stack.
				this.activity.finish();
			} else if("300.0".equals(message)) {
				AppUtils.showToast(this.activity, "手机格式错误");
			} else if("500.0".equals(message)) {
				AppUtils.showToast(this.activity, "服务器忙");
			} else if("400.1".equals(message)) {
				AppUtils.showToast(this.activity, "验证发送太频繁");
			}
		}
		
	}
	
}
