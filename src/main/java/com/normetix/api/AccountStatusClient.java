package com.normetix.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClientHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltetor.accountmanger.AccountManager;

/**
 * Status calls of the call-back service for the signed-in account. Both answer
 * {"status":"SUCCESS","more":{...}}: the bind status carries more.bindphone (1 = a phone is bound),
 * the call statistics carry more.total (minutes used) and more.save (money saved).
 */
public class AccountStatusClient {
	private static final String STATUS_URL = "http://call.account-service.example/mobile/status.php";

	public static void fetchBindStatus(Context context, AsyncHttpResponseHandler handler) {
		post(context, "bindphone", handler);
	}

	public static void fetchCallStats(Context context, AsyncHttpResponseHandler handler) {
		post(context, "callstats", handler);
	}

	/**
	 * Each call sends the act name with the stored passid, and the stored access token as mtoken.
	 * It goes through the shared client so cancelRequests can reach it.
	 */
	private static void post(Context context, String act, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("passid", AccountManager.getPreferenceString(context, "passid"));
		params.put("mtoken", AccountManager.getPreferenceString(context, "access"));
		AsyncHttpClientHolder.getInstance().post(STATUS_URL, params, handler);
	}
}
