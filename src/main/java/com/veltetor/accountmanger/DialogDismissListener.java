/*
 * Closes the phone-entry activity's shared dialog when the bound view is clicked, without
 * submitting anything.
 */
package com.veltetor.accountmanger;

import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

	private final RegisterInputPhoneActivity activity;
	
	DialogDismissListener(RegisterInputPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.dialog.dismiss();
	}
	
}
