/*
 * Confirm handler of the save dialog. With the checkbox ticked, the edited bitmap is saved on a
 * new thread through DialogSaveRunnable and the activity stays open here. Unticked, the screenshot
 * file is deleted, the loaded bitmap recycled, and the activity finished without saving.
 */
package com.veltetor.screenshot;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;

class SaveConfirmClickListener implements View.OnClickListener {
	FingerPaint paint;
	CustomDialog dialog;
	CheckBox checkBox;

	SaveConfirmClickListener(FingerPaint p, CustomDialog dlg, CheckBox checkBx) {
		paint = p;
		dialog = dlg;
		checkBox = checkBx;
	}

	@Override
	public void onClick(final View view) {
		dialog.dismiss();
		final Bitmap bm = paint.paintView.getBitmap();
		if (checkBox.isChecked()) {
			Runnable saveRunnable = new DialogSaveRunnable(this, bm);
			new Thread(saveRunnable).start();

		} else {

			FileDeleter.deleteFile(paint.filePath);

			FileDeleter.recycleBitmap(paint.bitmap);

			paint.finish();
		}
	}

}
