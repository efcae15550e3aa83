package com.veltetor.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches an image through a given HTTP client, so the request carries that client's cookies
 * (the captcha belongs to the client's session).
 */
public class ImageDownloader {
	public static Bitmap fetchBitmap(String url, DefaultHttpClient client) throws Exception {
		HttpResponse response = client.execute(new HttpGet(url));
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}
		// The body is read in full before the status check, so the response is consumed even when
		// it is not 200.
		byte[] data = EntityUtils.toByteArray(entity);
		if (status != 200) {
			return null;
		}
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
