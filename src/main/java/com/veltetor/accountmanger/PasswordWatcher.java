package com.veltetor.accountmanger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Scores the password while it is typed and shows the score on the strength icon (its tag is what
 * validatePassword reads): one point per character, six per kind of character used (digits,
 * lower case, upper case, others).
 */
class PasswordWatcher implements TextWatcher {
	private final RegistrationView registrationView;

	PasswordWatcher(RegistrationView registrationView) {
		this.registrationView = registrationView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean digit = false, lower = false, upper = false, other = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if (c >= 'a' && c <= 'z') {
				lower = true;
			} else if (c >= 'A' && c <= 'Z') {
				upper = true;
			} else {
				// Spaces, punctuation and non-ASCII letters all count as the one "other" kind.
				other = true;
			}
		}
		int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
		// For example, "abc12" has 5 characters and 2 kinds, so it scores 5 + 6 × 2 = 17; an empty
		// password scores 0.
		RegistrationView.setStrengthIcon(registrationView.passwordStrengthIcon, s.length() + 6 * kinds);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
