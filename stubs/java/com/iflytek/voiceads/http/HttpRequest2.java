// Stand-in for the iFlytek ads SDK's HTTP request. There is no ad server and no network: a request is never
// sent, it fails through the callback when one is set.
package com.iflytek.voiceads.http;

public class HttpRequest2 {
	public interface RequestCallback {
		void onData(byte[] data);

		void onFailure(Exception exp, int statusCode);

		void onSuccess(byte[] data);
	}

	private RequestCallback callback;

	public void setMethod(int method) {
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void send(String url, byte[] body, String contentType) {
		if (callback != null)
			callback.onFailure(new java.io.IOException("no ad server: " + url), -1);
	}
}
