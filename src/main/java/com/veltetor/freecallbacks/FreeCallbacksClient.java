package com.veltetor.freecallbacks;

import android.content.Context;
import android.net.Uri;

import com.veltetor.Browser;
import com.veltetor.accountmanger.AccountManager;
import com.loopj.android.http.AsyncHttpClientHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * Talks to the call-back server. Every request carries the account's pass id and its stored
 * "access" token (as passid and mtoken); the profile pages get them in the query string.
 */
public class FreeCallbacksClient {

	static final String SERVER = "http://call.account-service.example";
	static final String URL_CALLBACK = SERVER + "/mobile/callback.php";
	static final String URL_CALLBACK_RESULT = SERVER + "/mobile/callback_result.php";
	static final String URL_CALLBACK_STATS = SERVER + "/mobile/callback_stats.php";
	static final String URL_FREE_TIME = SERVER + "/mobile/free_time.php";
	static final String URL_BIND_PHONE = SERVER + "/mobile/bind_phone.php";
	static final String URL_SPLASH_AD = SERVER + "/mobile/splash_ad.php";
	static final String URL_MY_PROFILE = SERVER + "/mobile/profile.php";
	static final String URL_ADVANTAGE = SERVER + "/mobile/advantage.php";
	static final String URL_EARN_MORE_TIME = SERVER + "/mobile/earn_time.php";

	/**
	 * Fresh params for each request, so adding number or phone never leaks into another call.
	 */
	private static RequestParams accountParams(Context context) {
		RequestParams params = new RequestParams();
		params.put("passid", AccountManager.getInstance(context).getPassId());
		// The token is read from the stored "access" preference and sent as mtoken.
		params.put("mtoken", AccountManager.getPreferenceString(context, "access"));
		return params;
	}

	/**
	 * Uses the application, so page URLs can be built without a caller's context.
	 */
	private static String buildPageUrl(String url) {
		Context context = Browser.getApplication();
		// The result looks like profile.php?passid=ID&mtoken=TOKEN, with both values encoded by
		// appendQueryParameter.
		return Uri.parse(url).buildUpon()
				.appendQueryParameter("passid", AccountManager.getInstance(context).getPassId())
				.appendQueryParameter("mtoken", AccountManager.getPreferenceString(context, "access"))
				.build().toString();
	}

	/** Asks the server to call the user back and connect the call to number. */
	public static void requestCallback(Context context, String number, AsyncHttpResponseHandler handler) {
		RequestParams params = accountParams(context);
		params.put("number", number);
		AsyncHttpClientHolder.getInstance().post(context, URL_CALLBACK, params, handler);
	}

	/** Duration and savings of the finished call-back named by the "callid" parameter. */
	public static void fetchCallbackResult(Map<String, String> params, AsyncHttpResponseHandler handler) {
		// No context and no account params are added here; the caller's map, with callid, is sent
		// as given.
		AsyncHttpClientHolder.getInstance().post(URL_CALLBACK_RESULT, new RequestParams(params), handler);
	}

	/** The account's total call-back minutes and savings. */
	public static void fetchAllCallbackStats(Context context, AsyncHttpResponseHandler handler) {
		AsyncHttpClientHolder.getInstance().post(context, URL_CALLBACK_STATS, accountParams(context), handler);
	}

	/** The free minutes of this month. */
	public static void requestFreeTime(Map<String, String> params, AsyncHttpResponseHandler handler) {
		// Sends only the caller's map; no pass id or token is added here.
		AsyncHttpClientHolder.getInstance().post(URL_FREE_TIME, new RequestParams(params), handler);
	}

	/** Binds (or changes) the account's phone number. */
	public static void bindPhoneNumber(Context context, String phone, AsyncHttpResponseHandler handler) {
		RequestParams params = accountParams(context);
		params.put("phone", phone);
		AsyncHttpClientHolder.getInstance().post(context, URL_BIND_PHONE, params, handler);
	}

	public static String buildMyProfileUrl() {
		return buildPageUrl(URL_MY_PROFILE);
	}

	public static String buildAdvantagePageUrl() {
		return buildPageUrl(URL_ADVANTAGE);
	}

	public static String buildEarnMoreCallTimePageUrl() {
		return buildPageUrl(URL_EARN_MORE_TIME);
	}
}
