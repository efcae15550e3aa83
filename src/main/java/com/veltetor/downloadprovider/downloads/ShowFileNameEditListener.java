/*
 * Swaps the read-only name label of the start-download dialog for the edit box, selects the base
 * name and forces the soft keyboard open.
 */
package com.veltetor.downloadprovider.downloads;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class ShowFileNameEditListener implements View.OnClickListener {
	final EditText editText;
	final TextView nameLabel;

	ShowFileNameEditListener(EditText editText, TextView nameLabel) {
		this.editText = editText;
		this.nameLabel = nameLabel;
	}

	@Override
	public void onClick(View v) {
		editText.setVisibility(View.VISIBLE);
		nameLabel.setVisibility(View.INVISIBLE);
		editText.setCursorVisible(true);
		String str = editText.getText().toString();
		editText.setText(str);
		// Uses the same selection rule as SelectFileNameListener, but on every tap and without
		// touching nameSelectPending; 'a.apk.zip' selects 'a'.
		int last = (str.indexOf(".apk") == -1) ? str.length() : str.indexOf(".apk");
		Selection.setSelection(editText.getText(), 0, last);
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		//显示软键盘
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

	}
}
