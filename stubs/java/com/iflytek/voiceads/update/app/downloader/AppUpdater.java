// Stand-in for the iFlytek ads SDK's app downloader. No ad is ever served and there is no network: a download
// request does nothing.
package com.iflytek.voiceads.update.app.downloader;

import android.content.Context;

public class AppUpdater {
	private static AppUpdater instance;

	public static synchronized AppUpdater getInstance(Context context) {
		if (instance == null)
			instance = new AppUpdater();
		return instance;
	}

	public void download(String name, String url) {
	}
}
