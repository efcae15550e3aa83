/*
 * Runnable that saves the stored bitmap through the share listener's activity, so the handler
 * message carries code 1.
 */
package com.veltetor.screenshot;

import android.graphics.Bitmap;

class ShareSaveRunnable implements Runnable {
	Bitmap bitmap;
	ShareClickListener listener;

	ShareSaveRunnable(ShareClickListener shareClickListener, Bitmap bm) {
		listener = shareClickListener;
		bitmap = bm;
	}

	@Override
	public void run() {
		listener.paint.saveAndBroadcast(bitmap, 1);
	}

}
