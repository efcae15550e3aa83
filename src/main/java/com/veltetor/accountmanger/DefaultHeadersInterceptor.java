/*
 * Adds each entry of the supplied header map to every outgoing request, skipping names the request
 * already carries so that request-specific headers take precedence over these defaults.
 */
package com.veltetor.accountmanger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class DefaultHeadersInterceptor implements HttpRequestInterceptor {
	final HttpHelper owner;
	final Map headers;

	DefaultHeadersInterceptor(HttpHelper helper, Map map) {
		owner = helper;
		headers = map;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		Set set = headers.keySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			// Keys and values are cast to String, so the map must hold only strings.
			String string = (String) iterator.next();
			if (!request.containsHeader(string)) {
				request.addHeader(string, (String) headers.get(string));
			}
		}
	}
}
