/*
 * Runnable that starts an intent later from any context; only an Activity context has
 * DelayedLauncher.putPreviewImage applied to the intent before startActivity.
 */
package com.veltetor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 延迟启动activity
 */
class DelayedStartRunnable implements Runnable {
	final Context context;
	final Intent intent;

	DelayedStartRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		if (context instanceof Activity) {
			DelayedLauncher.putPreviewImage((Activity) context, intent);
		}
		context.startActivity(intent);
	}
}
