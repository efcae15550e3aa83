/*
 * Handles the reply to sending or resending a code from the verify-code screen and shows status
 * messages in the message view. On 200.0 it shows the sending tip once per resend click, then
 * starts the countdown or restarts a running one at 60 seconds.
 */
package com.veltetor.accountmanger;

import com.veltetor.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

class SendCodeVerifyResponseHandler extends AsyncHttpResponseHandler {
	
	private final RegisterVerifyCodeActivity activity;
	
	SendCodeVerifyResponseHandler(RegisterVerifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String message) {
		if(message != null) {
			LogUtils.info("wb", "onSuccess message:" + message);
			if("400.0".equals(message)) {
				this.activity.showMessage(this.activity.messageView, "手机号已被使用");
			} else if("200.0".equals(message)) {
				if(this.activity.resendClicked && this.activity.showSendingTip) {
					this.activity.showMessage(this.activity.messageView, "正在发送短信验证码");
					// Cleared so that a later 200.0 without a new resend click shows no tip.
					this.activity.showSendingTip = false;
				}
				// 倒计时
				if (this.activity.countdownTask == null || this.activity.countdownTask.isCancelled()) {
					this.activity.countdownTask = new CountdownTask(this.activity);
					this.activity.countdownTask.execute();
				} else {
				    this.activity.countdownTask.setSeconds(60);
                }
			} else if("300.0".equals(message)) {
				this.activity.showMessage(this.activity.messageView, "手机格式错误");
			} else if("500.0".equals(message)) {
				this.activity.showMessage(this.activity.messageView, "服务器忙");
			} else if("400.1".equals(message)) {
				this.activity.showMessage(this.activity.messageView, "验证发送太频繁");
			}
		}
		
	}
	
}
