/*
 * Fetches upgrade information by POSTing url-encoded form parameters to the server and parsing the
 * XML reply into an UpdateInfo. parseServerXml drives the flow: it repeats post() until a body
 * arrives or the attempts run out, then gives the buffered bytes to parse, which walks the root's
 * direct children and maps each one onto a field through setField. Network failures surface as the
 * last IOException; bad XML or bad numbers surface as parser or NumberFormatException errors.
 */
package com.veltetor.upgrade;

import android.util.Xml;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 向升级服务器POST表单参数，解析返回的XML升级信息。
 * 返回格式：根元素下每个子元素对应UpdateInfo的一个字段，如&lt;respCode&gt;2&lt;/respCode&gt;。
 */
class UpdateServerRequest {
	private final String url;
	private final List<BasicNameValuePair> params;
	/** 失败时最多尝试的次数 */
	private final int tries;

	UpdateServerRequest(String url, List<BasicNameValuePair> params, int tries) {
		this.url = url;
		this.params = params;
		this.tries = tries;
	}

	/**
	 * 请求失败或返回内容无法解析时抛出异常
	 */
	UpdateInfo parseServerXml() throws Exception {
		byte[] body = null;
		IOException lastError = null;
		// Math.max(1, tries) guarantees at least one attempt even when tries is zero or negative,
		// so lastError is always set when body is still null after the loop; for example tries=3
		// with two timeouts and then a success stops after the third call.
		for (int i = 0; i < Math.max(1, tries) && body == null; i++) {
			try {
				body = post();
			} catch (IOException e) {
				lastError = e;
			}
		}
		if (body == null) {
			throw lastError;
		}
		return parse(new ByteArrayInputStream(body));
	}

	private byte[] post() throws IOException {
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Name and value are both UTF-8 percent-encoded and a null value is sent as an empty
			// string, so pairs (a,"1") and (b,"x y") produce "a=1&b=x+y".
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is thrown as an IOException, which the retry loop in
			// parseServerXml treats as a failed attempt.
			if (connection.getResponseCode() != 200) {
				throw new IOException("response code " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int n;
			while ((n = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, n);
			}
			in.close();
			return buffer.toByteArray();
		} finally {
			// Runs on success and on every failure path, so each attempt releases its connection.
			connection.disconnect();
		}
	}

	private UpdateInfo parse(InputStream in) throws Exception {
		UpdateInfo info = new UpdateInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int depth = 0;
		boolean hasRoot = false;
		// depth is 1 for the root element and 2 for its children; only depth-2 elements are read
		// as fields.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				depth++;
				if (depth == 1) {
					hasRoot = true;
				} else if (depth == 2) {
					String name = parser.getName();
					// nextText consumes the child's text and its END_TAG, so the END_TAG branch
					// never sees it and depth is lowered here by hand. A child that contains
					// elements of its own makes nextText throw.
					String text = parser.nextText();
					depth--;
					setField(info, name, text == null ? "" : text.trim());
				}
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
		// A reply without any start tag, such as an empty body, is rejected rather than returned
		// as a default UpdateInfo.
		if (!hasRoot) {
			throw new IOException("empty response");
		}
		return info;
	}

	/**
	 * Unknown element names are ignored. The numeric fields use Integer.parseInt, so an empty or
	 * non-numeric value throws NumberFormatException out of parseServerXml.
	 */
	private void setField(UpdateInfo info, String name, String text) {
		if ("respCode".equals(name)) {
			info.respCode = Integer.parseInt(text);
		} else if ("respDesc".equals(name)) {
			info.respDesc = text;
		} else if ("path".equals(name)) {
			info.path = text;
		} else if ("apk_md5".equals(name)) {
			info.apk_md5 = text;
		} else if ("update_log".equals(name)) {
			info.update_log = text;
		} else if ("new_version".equals(name)) {
			info.new_version = text;
		} else if ("version_code".equals(name)) {
			info.version_code = Integer.parseInt(text);
		} else if ("size".equals(name)) {
			info.size = Integer.parseInt(text);
		} else if ("every_few_days".equals(name)) {
			info.every_few_days = Integer.parseInt(text);
		}
	}
}
