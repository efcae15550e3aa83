/*
 * Confirm-button handler for SignCheckDialog that passes a fixed APK address to the dialog's
 * startDownload.
 */
package com.veltetor.signcheck;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final SignCheckDialog dialog;

	DownloadClickListener(SignCheckDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		String url = "http://download.sample.example/apk/qrcode/guanfang/Browser.apk";
		dialog.startDownload(url);
	}
}
