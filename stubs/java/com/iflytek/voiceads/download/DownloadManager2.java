// Stand-in for the iFlytek ads SDK's ad download manager. No ad is ever served and there is no network: its
// task list stays empty, and an ad, a download or a tracking request does nothing.
package com.iflytek.voiceads.download;

import android.app.Activity;
import android.content.Context;

import com.iflytek.voiceads.model.AdData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {
	public interface DownloadCallback {
		void proceed();
	}

	private static DownloadManager2 instance;

	final Context context;
	final List<AdTaskInfo> tasks = new ArrayList<AdTaskInfo>();

	private DownloadManager2(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager2 getInstance(Context context) {
		if (instance == null)
			instance = new DownloadManager2(context.getApplicationContext());
		return instance;
	}

	public void addAd(AdData data) {
	}

	public void startDownload(Activity activity, String json) {
	}

	public void download(String url) {
	}

	void dealTracking(JSONArray urls) {
	}

	void unregister() {
	}
}
