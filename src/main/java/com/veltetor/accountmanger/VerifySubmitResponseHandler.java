/*
 * Handles the reply to submitting the verification code. Each callback restores the submit button,
 * and failures show the server text or a generic message. 400.0 reports a wrong code, clears the
 * input and disables submit. 300.0 reports a bad phone format and clears the input. 200.0 opens
 * RegisterPasswordActivity with the phone and code and closes this screen.
 */
package com.veltetor.accountmanger;

import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

class VerifySubmitResponseHandler extends AsyncHttpResponseHandler {
	
	private final RegisterVerifyCodeActivity activity;
	
	VerifySubmitResponseHandler(RegisterVerifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		this.activity.submitButton.setText("提交");
		this.activity.submitButton.setEnabled(true);
		if(!TextUtils.isEmpty(content)) {
			this.activity.showMessage(this.activity.messageView, content);
		} else {
			this.activity.showMessage(this.activity.messageView, "抱歉，发生错误，请重试");
		}
	}
	
	@Override
	public void onFinish() {
		this.activity.submitButton.setText("提交");
		this.activity.submitButton.setEnabled(true);
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onSuccess(String message) {
		this.activity.submitButton.setText("提交");
		this.activity.submitButton.setEnabled(true);
		
		if(message != null) {
			LogUtils.info("wb", "verifycode onSuccess message:" + message);
			if("400.0".equals(message)) {
				// 400 验证码错误
				this.activity.showMessage(this.activity.messageView, "验证码错误");
				this.activity.codeInput.setText("");
				// Disabled after the re-enable above, so the wrong code cannot be resubmitted from
				// the cleared field.
				this.activity.submitButton.setEnabled(false);
			} else if("300.0".equals(message)) {
				this.activity.showMessage(this.activity.messageView, "手机格式错误");
				this.activity.codeInput.setText("");
			} else if("200.0".equals(message)) {
				Intent intent = new Intent(this.activity, RegisterPasswordActivity.class);
				// Phone and code come from the activity's fields, not from its input views.
				intent.putExtra("phone", this.activity.phone);
				intent.putExtra("code", this.activity.code);
				// Forwarding lets the password screen's final result reach whoever started this
				// screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				this.activity.startActivity(intent);
				this.activity.finish();
			}
			
		}
		
	}
	
}
