/*
 * Click handler for the cancel button shown while a forced upgrade downloads: it clears the
 * agent's downloading flag, dismisses the progress dialog if one exists, then finishes the
 * activity, since a forced upgrade cannot be skipped. The agent's context must be an Activity or
 * the cast throws.
 */
package com.veltetor.upgrade;

import android.app.Activity;
import android.view.View;

/**
 * 强制升级下载时点击取消：关闭进度框并退出（强制升级不能跳过）
 */
class ProgressCancelListener implements View.OnClickListener {
	final DownloadObserver observer;

	ProgressCancelListener(DownloadObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onClick(View v) {
		this.observer.agent.forceDownloading = false;
		if (this.observer.agent.progressDialog != null) {
			this.observer.agent.progressDialog.dismiss();
		}
		((Activity) this.observer.agent.context).finish();
	}
}
