/*
 * Finishes the password activity on click. It sets no result itself, so any result the activity
 * set earlier is the one returned.
 */
package com.veltetor.accountmanger;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
	
	private final RegisterPasswordActivity activity;
	
	FinishClickListener(RegisterPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
