/*
 * Handles the server's JSON reply to the final registration request and updates the password
 * screen. Every callback restores the register button, and failures show the server text or a
 * generic retry message. On success, the sts field decides the outcome. 0 saves the login through
 * AccountManager, marks the activity registered and sets result 512. 1 shows the server message,
 * and 2 shows the message followed by a URL.
 */
package com.veltetor.accountmanger;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.veltetor.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

class RegisterPasswordResponseHandler extends JsonHttpResponseHandler {
	
	private final RegisterPasswordActivity activity;
	
	RegisterPasswordResponseHandler(RegisterPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		this.activity.registerButton.setEnabled(true);
		this.activity.registerButton.setText("完成注册");
		if(!TextUtils.isEmpty(content)) {
			RegisterPasswordActivity.showMessage(this.activity, this.activity.messageView, content);
		} else {
			RegisterPasswordActivity.showMessage(this.activity, this.activity.messageView,
					"抱歉，发生错误，请重试");
		}
	}
	
	@Override
	public void onFinish() {
		this.activity.registerButton.setEnabled(true);
		this.activity.registerButton.setText("完成注册");
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		this.activity.registerButton.setEnabled(true);
		this.activity.registerButton.setText("完成注册");
		if(response != null) {
			LogUtils.info("wb", "register result:" + response.toString());
			try {
				// sts must be a numeric string; for anything else parseInt throws
				// NumberFormatException, which the JSONException catch does not handle.
				int sts = Integer.parseInt(response.getString("sts"));
				String msg = "";
				// msg is optional and defaults to empty, so an sts of 1 with no msg shows an empty
				// message.
				if(response.has("msg"))
					msg = response.getString("msg");
				// Any sts other than 0, 1 or 2 shows nothing.
				if(sts == 0) {
					// All five fields are required on success; if one is missing, JSONException is
					// thrown before saveLogin, so nothing is saved and registered stays false.
					String uid = response.getString("uid");
					String sec = response.getString("sec");
					String passId = response.getString("passid");
					String token = response.getString("token");
					String username = response.getString("username");
					
					AccountManager.saveLogin(this.activity,
							uid,
							passId,
							token,
							sec,
							username,
							null);
					
					// Read by FadeOutAnimationListener, which finishes the activity when the
					// message fade ends.
					this.activity.registered = true;
					// 512 makes the user centre rebuild its page for the new account
					this.activity.setResult(512);
					LogUtils.info("wb", "注册成功......");
					RegisterPasswordActivity.showMessage(this.activity, this.activity.messageView, "恭喜，注册成功！");
				} else if(sts == 1) {
					RegisterPasswordActivity.showMessage(this.activity, this.activity.messageView, msg);
				} else if(sts == 2) {
					String url = response.getString("url");
					RegisterPasswordActivity.showMessage(this.activity, this.activity.messageView, msg + " " + url);
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
