/*
 * Dismisses the dialog it was built with and does nothing more, so no data is cleared on this
 * path.
 */
package com.veltetor.menu;

import android.app.Dialog;
import android.view.View;

/**
 * 清除数据对话框的取消按钮
 */
class CancelClickListener implements View.OnClickListener {
	final ShareDialogController controller;
	final Dialog dialog;

	CancelClickListener(ShareDialogController controller, Dialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
