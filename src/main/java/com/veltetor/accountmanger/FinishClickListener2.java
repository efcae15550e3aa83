/*
 * Finishes the verify-code activity on click. It sets no result itself, so whatever result the
 * activity already holds is returned.
 */
package com.veltetor.accountmanger;

import android.view.View;

class FinishClickListener2 implements android.view.View.OnClickListener {
	
	private final RegisterVerifyCodeActivity activity;
	
	FinishClickListener2(RegisterVerifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
	
}
