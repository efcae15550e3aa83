/*
 * Click handler that calls dismiss on the CustomDialog it was built with, on every click of its
 * view.
 */
package com.veltetor.common.widget;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	
	DialogDismissClickListener(CustomDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
