/*
 * Posts one form-encoded statistics field to a URL and returns the response body as UTF-8 text, or
 * null. The network check, a non-200 status and any exception all end in null, so callers only
 * test for null. One shared instance is handed out; it holds no state, so concurrent posts share
 * nothing.
 */
package com.pelvivia.net;

import android.content.Context;

import com.pelvivia.log.StatisticsUtil;
import com.pelvivia.util.AppInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 以表单方式POST统计数据
 */
public class HttpClient2 {

	private static HttpClient2 instance;

	public static synchronized HttpClient2 getInstance() {
		if (instance == null)
			instance = new HttpClient2();
		return instance;
	}

	/**
	 * @return 服务器返回的内容，失败时为null
	 */
	public String post(String url, String paramName, String data, Context context) {
		// The network check runs only when a context is given; with a null context the request is
		// tried anyway.
		if (context != null && !AppInfoUtil.isNetworkAvailable(context))
			return null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The value is URL-encoded as UTF-8, so paramName "data" with "a b&c" gives the body
			// "data=a+b%26c".
			byte[] body = (paramName + "=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// Any status but 200 is logged with the URL and read as failure; no response body is
			// read then.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				StatisticsUtil.log("HttpClient2", url + " : " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// The body is read in 1 KB chunks until end of stream and decoded as UTF-8 only once
			// it is complete.
			while ((len = is.read(buffer)) != -1)
				bos.write(buffer, 0, len);
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early returns above.
			if (conn != null)
				conn.disconnect();
		}
	}
}
