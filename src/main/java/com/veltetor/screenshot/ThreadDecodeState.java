package com.veltetor.screenshot;

import android.graphics.BitmapFactory;

/**
 * Per-thread record of ThreadDecodeCanceller: the status and the options of the decode running on
 * that thread, through which it is cancelled.
 */
class ThreadDecodeState {
	DecodeStatus status;
	/**
	 * The options of the decode in progress, kept so that decode can be cancelled from another
	 * thread.
	 */
	BitmapFactory.Options decoder;
}
