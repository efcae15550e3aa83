package com.loopj.android.http;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's addition to the HTTP library: a response handler that also parses the body into the
 * class it was given and hands the object to onSuccess(Object); null when the body does not parse.
 */
public class ParsedResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Handlers whose request has not finished: the library's looper handler holds a handler only
	 * weakly, and callers pass theirs inline, so a garbage collection would drop the results.
	 */
	private static final Set<ParsedResponseHandler> running = Collections.synchronizedSet(new HashSet<ParsedResponseHandler>());

	private final Class<?> clazz;

	public ParsedResponseHandler(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	protected void sendMessage(Message msg) {
		running.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			running.remove(this);
		}
	}

	@Override
	public void onSuccess(String content) {
		Object result = null;
		try {
			result = JSON.parseObject(content, clazz);
		} catch (JSONException e) {
		}
		onSuccess(result);
	}

	public void onSuccess(Object result) {
	}
}
