/*
 * Tells the HTTP client whether to retry after an I/O error. It never retries from try count 3 on;
 * below that it always retries when the server sent no response, never after an SSL handshake
 * failure, and otherwise only for requests without a body.
 */
package com.veltetor.accountmanger;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler{
	
	final HttpHelper helper;
	
	RetryHandler(HttpHelper httpHelper){
		helper = httpHelper;
	}

	@Override
	public boolean retryRequest(IOException exception, int tryCount, HttpContext context) {
		if (tryCount >= 3){
		// 如果超过最大重试次数, 那么就不要继续了
		return false;
		}
		if(exception instanceof NoHttpResponseException){// 如果服务器丢掉了连接, 那么就重试
		return true;
		}

		if (exception instanceof SSLHandshakeException) {
		// 不要重试SSL握手异常
		return false;
		}

		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		// Requests carrying an entity, such as POST, are not retried because resending them may
		// repeat their effect.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

		if (idempotent) {//如果请求被认为是幂等的, 那么就重试
		return true;
		}
		return false;
	}

}
