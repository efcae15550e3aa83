/*
 * Runnable for launching an activity later for a result: when it runs,
 * DelayedLauncher.putPreviewImage is called with the activity and intent first, then the launch
 * uses the stored request code.
 */
package com.veltetor.setting;

import android.app.Activity;
import android.content.Intent;

/**
 * 延迟启动activity并等待结果
 */
class DelayedStartForResultRunnable implements Runnable {
	final Activity activity;
	final Intent intent;
	final int requestCode;

	DelayedStartForResultRunnable(Activity activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		DelayedLauncher.putPreviewImage(activity, intent);
		activity.startActivityForResult(intent, requestCode);
	}
}
