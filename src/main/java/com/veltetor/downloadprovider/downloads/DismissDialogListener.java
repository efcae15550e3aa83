/*
 * Click handler that only dismisses the dialog it was built with; the start-download dialog uses
 * it as its cancel action.
 */
package com.veltetor.downloadprovider.downloads;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

final class DismissDialogListener implements View.OnClickListener {
	final CustomDialog dialog;

	DismissDialogListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
