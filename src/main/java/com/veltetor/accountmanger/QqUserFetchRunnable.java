/*
 * Performs the background step of QQ login. It takes access_token from the QQ SDK's JSON response,
 * posts it to the account server, parses the reply into a User and passes that user to the login
 * callback. Afterwards the progress dialog is dismissed on the UI thread, both on success and
 * after any exception.
 */
package com.veltetor.accountmanger;

import com.alibaba.fastjson.JSON;
import com.veltetor.model.User;
import com.veltetor.utils.LogUtils;
import com.net.http.HttpClientManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class QqUserFetchRunnable implements Runnable {
	final TencentLoginListener listener;
	final Object response;

	QqUserFetchRunnable(TencentLoginListener listener, Object response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		try {
			// When the QQ auth object was never created, nothing happens, and the dialog is not
			// dismissed either.
			if (TencentLoginHelper.qqAuth != null) {
				JSONObject jsonObj = (JSONObject) response;
				String access_token = jsonObj.getString("access_token");
				LogUtils.debug("TencentLogin", "access_token:" + access_token);

				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("access_token", access_token));

				InputStream inputStream = HttpClientManager.getInstance().openStream("http://login.account-service.example/mobile/qq/remote.php", params, 2);
				String result = HttpClientManager.getInstance().readString(inputStream);

				User user = JSON.parseObject(result, User.class);
				LogUtils.info("wb", "qq login user:" + user.toString());

				// onLoginSuccess runs on this background thread, not on the UI thread.
				listener.callback.onLoginSuccess(user);

				listener.activity.runOnUiThread(new DismissDialogRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.activity.runOnUiThread(new DismissDialogRunnable(this));
		}
	}
}
