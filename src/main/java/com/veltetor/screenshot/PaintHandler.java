package com.veltetor.screenshot;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.AppUtils;

import java.io.File;

/**
 * Takes the result of a background save on the UI thread. what 0: the doodle was saved, the
 * screen closes. what 1: the file is shared and removed once the user comes back (onResume).
 * obj holds the saved path.
 */
class PaintHandler extends Handler {
	final FingerPaint paint;

	PaintHandler(FingerPaint p) {
		paint = p;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 0 and 1 are handled; any other value is ignored.
		String path = (String) msg.obj;
		switch (msg.what) {
		case 0:
			AppUtils.showToast(paint, "已保存到" + path);
			paint.finish();
			break;
		case 1:
			// Stored before the chooser starts, so onResume finds the path to delete when the user
			// returns.
			paint.tempFilePath = path;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			paint.startActivity(Intent.createChooser(intent, "分享"));
			break;
		}
	}
}
