/*
 * Turns each HTTP response into a message for an Android Handler and returns the body text. The
 * message's what field carries status 500, the parsed sts code, or 100 for a response without an
 * entity, and its bundle carries the body under RESPONSE and one header under COOKIE.
 */
package com.veltetor.accountmanger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;
import org.json.JSONObject;

final class StringResponseHandler implements ResponseHandler<String> {
	
	final Handler handler;

	StringResponseHandler(Handler handler) {
		this.handler = handler;
	}
	
	public String parseResponse(HttpResponse httpResponse) throws IOException {
		String result;
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		StatusLine statusLine = httpResponse.getStatusLine();
		// On a 500 status only the status code is sent, with no bundle, and an empty string is
		// returned.
		if (statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			message.what = statusLine.getStatusCode();
			handler.sendMessage(message);
			result = "";
		} else {
			Header[] headers = httpResponse.getAllHeaders();
			// Stores the second header's full text, whatever its name, as the COOKIE value.
			String str = headers[1].toString();
			HttpEntity entity = httpResponse.getEntity();
			result = null;
			if (entity != null) {
				String body = null;
				body = HttpHelper.readStream(entity.getContent());
				result = body;
				// The code stays -2 when the body is not JSON or sts is missing or not a number; a
				// missing display after sts keeps the parsed code.
				int code = -2;
				try {
					 JSONObject jsonObject = new JSONObject(body);
					 String  successCodeStr = jsonObject.getString("sts");
					 if (successCodeStr != null )
					 {
					   code = Integer.parseInt(successCodeStr.toString());
					  }

					 String  display = jsonObject.getString("display");
					 if (!TextUtils.isEmpty(display) && !display.equals("none"))
					 {
					   // arg1 becomes 1 when display has any non-empty value other than "none".
					   message.arg1=1;
					 }
				} catch (Exception e) {
					e.getStackTrace();
				}

				bundle.putString("RESPONSE", body);
				bundle.putString("COOKIE", str);
				message.setData(bundle);
				message.what = code;
				handler.sendMessage(message);
			}
			else
			{
				message.what =100;
				bundle.putString("RESPONSE"," "+statusLine.getReasonPhrase());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
		return result;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		return parseResponse(response);
	}

}
