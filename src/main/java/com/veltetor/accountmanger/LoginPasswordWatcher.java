package com.veltetor.accountmanger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A captcha answers one login attempt, so a changed password clears the typed captcha.
 */
class LoginPasswordWatcher implements TextWatcher {
	private final LoginView loginView;

	LoginPasswordWatcher(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cleared only when not empty, so an empty field does not fire its own watchers again.
		if (loginView.checkCodeInput.length() > 0) {
			loginView.checkCodeInput.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
