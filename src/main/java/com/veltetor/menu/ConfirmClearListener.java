/*
 * Dismisses the dialog first, then starts a new MenuClearDataTask for the same controller, so each
 * confirm click runs one clearing pass.
 */
package com.veltetor.menu;

import android.app.Dialog;
import android.view.View;

/**
 * 清除数据对话框的确定按钮：关闭对话框，在后台清除勾选的数据
 */
class ConfirmClearListener implements View.OnClickListener {
	final ShareDialogController controller;
	final Dialog dialog;

	ConfirmClearListener(ShareDialogController controller, Dialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new MenuClearDataTask(controller).execute();
	}
}
