/*
 * Handles the registration reply, keyed on the sts code that the response handler places in
 * message.what. Code 0 saves the returned login data with the username, shows a success toast and
 * then leaves the screen as the PushBackResult intent extra directs. Codes 1 and 2 re-enable the
 * submit button, hide the progress bar and show a failure or locked-account toast.
 */
package com.veltetor.accountmanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltetor.freecallbacks.FreeCallbacksIntroActivity;
import com.veltetor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultHandler extends Handler {
	final RegistrationView registrationView;

	RegisterResultHandler(RegistrationView view) {
		registrationView = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			Object response = message.getData().get("RESPONSE");
			// With no body the method returns at once, skipping the base handler call.
			if (response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String uid = jsonObject.getString("uid");
					String sec = jsonObject.getString("sec");
					String passid = jsonObject.getString("passid");
					String token = jsonObject.getString("token");
					// If any key is missing, parsing throws and nothing is saved, yet the success
					// toast and navigation below still run.
					AccountManager.saveLogin(registrationView.context, uid, passid, token, sec, registrationView.usernameEdit.getText()
							.toString(), null);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				return;
			}
			AppUtils.showToast(registrationView.context, "注册成功");
			int back = ((Activity) registrationView.context).getIntent().getIntExtra(
					"PushBackResult", -1);
			// Example: no extra (-1) or a value of 2 sets result code 512 and finishes; 0 stays on
			// screen; 1 opens the free-callbacks intro and finishes.
			if (back == -1) {
				((Activity) registrationView.context).setResult(512);
				((Activity) registrationView.context).finish();
			}
			else if (back == 0) {}
			else if (back == 1) {
				Intent intent = new Intent();
				intent.setClass(registrationView.context, FreeCallbacksIntroActivity.class);
				registrationView.context.startActivity(intent);
				((Activity) registrationView.context).finish();
			} else if (back == 2) {
				((Activity) registrationView.context).setResult(512);
				((Activity) registrationView.context).finish();
			}

			break;
		case 1:
			registrationView.submitButton.setEnabled(true);
			registrationView.submitButton.setText("注册");
			registrationView.progressBar.setVisibility(View.GONE);
			AppUtils.showToast(registrationView.context, "注册失败");

			break;
		case 2:
			registrationView.submitButton.setEnabled(true);
			registrationView.submitButton.setText("注册");
			registrationView.progressBar.setVisibility(View.GONE);
			AppUtils.showToast(registrationView.context, "注册成功但锁定");
			break;
		}
		super.handleMessage(message);
	}

}
