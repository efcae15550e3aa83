/*
 * Runnable that saves the stored bitmap through the listener's activity with result code 0, unlike
 * the share path's 1.
 */
package com.veltetor.screenshot;

import android.graphics.Bitmap;

class DialogSaveRunnable implements Runnable {
	Bitmap bitmap;
	SaveConfirmClickListener listener;

	DialogSaveRunnable(SaveConfirmClickListener sccl, Bitmap bm) {
		listener = sccl;
		bitmap = bm;
	}

	@Override
	public void run() {
		listener.paint.saveAndBroadcast(bitmap, 0);
	}
}
