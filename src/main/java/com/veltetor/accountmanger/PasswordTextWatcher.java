/*
 * Re-checks the confirm-password field after every edit and enables the register button only while
 * the check passes.
 */
package com.veltetor.accountmanger;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
	
	private final RegisterPasswordActivity activity;
	
	PasswordTextWatcher(RegisterPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		// Fails when the confirmation is shorter than 6 characters or differs from the password:
		// "abc123" typed in both fields passes, while "abc12" fails on length even when it
		// matches.
		if(this.activity.confirmPasswordInput.getText().toString().length() < 6
				|| !TextUtils.equals(this.activity.confirmPasswordInput.getText().toString(),
						this.activity.passwordInput.getText().toString())) {
			this.activity.confirmPasswordInput.markFieldError(true);
			// The status is refreshed on both branches, right after the field's error mark
			// changes.
			RegisterPasswordActivity.updateStatus(this.activity, this.activity.messageView);
			this.activity.hideView(this.activity.matchIndicator);
			// Register stays disabled until the confirmation passes.
			this.activity.registerButton.setEnabled(false);
		} else {
			this.activity.confirmPasswordInput.markFieldError(false);
			RegisterPasswordActivity.updateStatus(this.activity, this.activity.messageView);
			this.activity.showView(this.activity.matchIndicator);
			this.activity.registerButton.setEnabled(true);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
