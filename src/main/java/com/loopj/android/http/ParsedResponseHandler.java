package com.loopj.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * The app's addition to the HTTP library: a response handler that also parses the body into the
 * class it was given and hands the object to onSuccess(Object); null when the body does not parse.
 */
public class ParsedResponseHandler extends AsyncHttpResponseHandler {

	private final Class<?> clazz;

	public ParsedResponseHandler(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void onSuccess(String content) {
		Object result = null;
		// A malformed body is swallowed here, so subclasses receive null rather than a failure
		// callback.
		try {
			result = JSON.parseObject(content, clazz);
		} catch (JSONException e) {
		}
		onSuccess(result);
	}

	/**
	 * Override this to receive the parsed object. It is null when the body did not parse.
	 */
	public void onSuccess(Object result) {
	}
}
