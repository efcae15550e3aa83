package com.veltetor.accountmanger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing a check code clears the "enter the code" error, and the submit button follows canSubmit.
 */
class CheckCodeWatcher implements TextWatcher {
	private final RegistrationView registrationView;

	CheckCodeWatcher(RegistrationView registrationView) {
		this.registrationView = registrationView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only typing clears the error; emptying the field leaves it shown.
		if (s.length() > 0) {
			RegistrationView.hideError(registrationView.checkCodeError);
		}
		// Runs on every change, deletions included, so the button turns off again when canSubmit
		// stops holding.
		registrationView.submitButton.setEnabled(registrationView.canSubmit());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
