package com.veltetor.accountmanger;

import android.content.Context;
import android.os.Handler;

import org.apache.http.client.ResponseHandler;

/**
 * Renews the session secret with the stored access token and pass id. The reply ("RESPONSE" in the
 * message data) goes to the given handler, or to AutoLoginHandler, which stores the new "sec".
 */
public class AutoLogin {

	final Context context;
	final HttpHelper helper;

	public AutoLogin(Context context) {
		this(context, null);
	}

	public AutoLogin(Context context, Handler handler) {
		this.context = context;
		// Without a handler of its own, the caller gets AutoLoginHandler, which stores the
		// returned sec.
		if (handler == null) {
			handler = new AutoLoginHandler(this);
		}
		ResponseHandler<String> responseHandler = HttpHelper.createResponseHandler(handler);
		helper = HttpHelper.getInstance(responseHandler);
		helper.setResponseHandler(responseHandler);
	}

	public void startAutoLogin() {
		// The request runs on a new thread; the reply arrives only through the handler.
		new Thread(new AutoLoginRunnable(this)).start();
	}
}
