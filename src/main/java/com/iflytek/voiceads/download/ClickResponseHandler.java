/*
 * Handles the click report's response. It parses the body as JSON and, when ret is 0, builds
 * download-start, download-success and install tracking lists keyed on the returned clickid. It
 * then registers the ad and starts the download through DownloadManager2. Failures are only
 * logged, onData ignores partial data, and any failed step ends processing without a download.
 */
package com.iflytek.voiceads.download;

import android.app.Activity;

import com.iflytek.voiceads.http.HttpRequest2.RequestCallback;
import com.iflytek.voiceads.util.AdLog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class ClickResponseHandler implements RequestCallback {

	final ClickReporter reporter;

	ClickResponseHandler(ClickReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void onData(byte[] baResult) {
	}

	@Override
	public void onFailure(Exception exp, int statusCode) {
		exp.printStackTrace();
		AdLog.warn("Ad_Android_SDK", "Request click response failed!");
		AdLog.warn("Ad_Android_SDK", "Response code: " + statusCode);
	}

	@Override
	public void onSuccess(byte[] baResult) {
		try {
			if (null != baResult) {

				String strResult = EncodingUtils.getString(baResult, "utf-8");
				AdLog.log(this.reporter.context, "GDT 2th requested, response: " + strResult, 2);

				JSONObject layer = new JSONObject(strResult);
				// optInt yields 0 when ret is absent, so a response without ret is also treated as
				// success. A nonzero ret is ignored without any log.
				if (0 == layer.optInt("ret")) {
					// If data is missing, optJSONObject returns null and the resulting exception
					// is only printed by the outer catch.
					String url = layer.optJSONObject("data").optString(
							"dstlink");
					String clickid = layer.optJSONObject("data").optString(
							"clickid");

					JSONArray startUrls = new JSONArray();
					// Each source array needs at least two entries. Otherwise the error is logged
					// and the method returns before anything is registered or downloaded.
					if (!this.reporter.addTrackingUrl(this.reporter.startUrls,
							startUrls, clickid)) {
						AdLog.error("Ad_Android_SDK",
								"download start url error: "
										+ String.valueOf(this.reporter.startUrls));
						return;
					}

					JSONArray successUrls = new JSONArray();
					if (!this.reporter.addTrackingUrl(
							this.reporter.successUrls, successUrls, clickid)) {
						AdLog.error("Ad_Android_SDK",
								"download success url error: "
										+ String.valueOf(this.reporter.successUrls));
						return;
					}

					JSONArray installUrls = new JSONArray();
					if (!this.reporter.addTrackingUrl(
							this.reporter.installUrls, installUrls, clickid)) {
						AdLog.error("Ad_Android_SDK",
								"install success url error: "
										+ String.valueOf(this.reporter.installUrls));
						return;
					}

					// Packs the destination link and the three tracking lists into one JSON
					// string, which is handed to startDownload.
					JSONObject jo = new JSONObject();
					jo.put("url", url);
					jo.put("url_download_start", startUrls);
					jo.put("url_download_success", successUrls);
					jo.put("url_install_success", installUrls);

					DownloadManager2 dm = DownloadManager2
							.getInstance(this.reporter.context);

					dm.addAd(this.reporter.adData);

					// A context that is not an Activity throws ClassCastException here, which the
					// outer catch only prints.
					dm.startDownload(((Activity) this.reporter.context),
							jo.toString());

				}
			} else {
				AdLog.info("Ad_Android_SDK", "invalid ad content!");
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}
