/*
 * Sends an ad's click report and holds the context, ad data and three tracking-URL arrays that
 * ClickResponseHandler reads when the response arrives. The setters must run before reportClick,
 * because the handler builds its tracking lists from these arrays and casts the context to
 * Activity.
 */
package com.iflytek.voiceads.download;

import android.content.Context;

import com.iflytek.voiceads.model.AdData;
import com.iflytek.voiceads.http.HttpRequest2;
import com.iflytek.voiceads.http.HttpRequest2.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class ClickReporter {

	Context context;
	AdData adData;
	JSONArray startUrls;
	JSONArray successUrls;
	JSONArray installUrls;

	RequestCallback callback = new ClickResponseHandler(this);

	public ClickReporter(Context context) {
		this.context = context;
	}

	// 将src的首个url拼接clickid后连同第二项放入dst
	final boolean addTrackingUrl(JSONArray src, JSONArray dst, String clickid) {
		try {
			if (src.length() >= 2) {
				dst.put(src.get(0) + clickid);
				dst.put(src.get(1));
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public void setAdData(AdData data) {
		this.adData = data;
	}

	public void reportClick(String first) {
		HttpRequest2 hr2 = new HttpRequest2();
		hr2.setMethod(0);
		hr2.send(first, null, null);
		hr2.setCallback(callback);
	}

	public void setStartUrls(JSONArray arr) {
		this.startUrls = arr;
	}

	public void setSuccessUrls(JSONArray arr) {
		this.successUrls = arr;
	}

	public void setInstallUrls(JSONArray arr) {
		this.installUrls = arr;
	}

}
