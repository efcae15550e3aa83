/*
 * Opens HTTP connections through a lazily created shared instance and returns the reply stream for
 * callers to read, usually through readString. Parameters are URL-encoded once by encode, then
 * written as the POST body or appended to the GET URL. Both paths use 15-second connect and read
 * timeouts and turn any status other than 200 into an IOException.
 */
package com.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Opens plain HTTP requests for callers that read the reply themselves. Method 2 posts the
 * parameters as a form; any other method sends them in the query string of a GET.
 */
public class HttpClientManager {
	public static final int METHOD_POST = 2;

	private static HttpClientManager instance;

	public static synchronized HttpClientManager getInstance() {
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	public InputStream openStream(String url, List<? extends NameValuePair> params, int method) throws IOException {
		String query = encode(params);
		HttpURLConnection connection;
		if (method == METHOD_POST) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		} else {
			if (query.length() > 0) {
				// Appends with "&" if the URL already carries a query, e.g. "a?x=1" plus "y=2"
				// gives "a?x=1&y=2".
				url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
		}
		// Any non-200 code, including redirects and 204, becomes an IOException carrying the code
		// and the final URL.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
		}
		return connection.getInputStream();
	}

	public String readString(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		// readString closes the input stream once drained, so the caller must not reuse it.
		in.close();
		return bytes.toString("UTF-8");
	}

	private String encode(List<? extends NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
