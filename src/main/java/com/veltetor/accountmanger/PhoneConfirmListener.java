/*
 * Confirm action of the phone-number dialog: closes the dialog, then submits the phone number
 * captured when the listener was built, not the current input.
 */
package com.veltetor.accountmanger;

import android.view.View;

class PhoneConfirmListener implements android.view.View.OnClickListener {
	
	private final RegisterInputPhoneActivity activity;
	
	private final String phone;
	
	PhoneConfirmListener(RegisterInputPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.dialog.dismiss();
        this.activity.submitPhone(phone);
	}
}
