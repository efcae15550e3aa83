package com.veltetor.accountmanger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A new account name starts over: the wrong-password count that leads to the captcha belongs to
 * the previous name.
 */
class UsernameTextWatcher implements TextWatcher {
	private final LoginView loginView;

	UsernameTextWatcher(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, even one that leaves the same name, so the captcha count restarts
		// from zero.
		loginView.wrongCodeCount = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
