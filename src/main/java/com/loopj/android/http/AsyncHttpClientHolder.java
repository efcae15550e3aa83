package com.loopj.android.http;

/**
 * The app's addition to the HTTP library: one client shared by every caller, so that
 * cancelRequests can reach the requests other screens started.
 */
public class AsyncHttpClientHolder {

	private static AsyncHttpClient client;

	/**
	 * The client is created on first use. The lock makes concurrent first calls share one client.
	 */
	public static synchronized AsyncHttpClient getInstance() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}
}
