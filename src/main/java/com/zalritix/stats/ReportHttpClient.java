/*
 * Sends a list of name-value pairs as a URL-encoded form POST through one shared instance, created
 * lazily under the class lock.
 */
package com.zalritix.stats;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

final class ReportHttpClient {
	
	private static ReportHttpClient instance;
	
	static synchronized ReportHttpClient getInstance() {
		if (instance == null)
			instance = new ReportHttpClient();
		return instance;
	}
	
	/** 以表单方式POST */
	void post(String url, List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			// The separator goes before every pair but the first, e.g. a=1&b=2.
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(p.getName(), "utf-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "utf-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("utf-8"));
			os.close();
			// Reading the response code waits for the server's reply; the code itself is not used,
			// and a failure here throws to the caller.
			conn.getResponseCode();
		} finally {
			// disconnect runs even when writing or reading throws.
			conn.disconnect();
		}
	}
}
