/*
 * Selects the file name's base, up to the first '.apk' or the whole text, only on the first tap
 * after the start-download dialog opens.
 */
package com.veltetor.downloadprovider.downloads;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

final class SelectFileNameListener implements View.OnClickListener {
	final EditText editText;

	SelectFileNameListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		if (DownloadUtils.nameSelectPending) {
			editText.setCursorVisible(true);
			String str = editText.getText().toString();
			editText.setText(str);
			// Example: 'game.apk' selects characters 0 to 4, which is 'game'.
			int last = (str.indexOf(".apk") == -1) ? str.length() : str.indexOf(".apk");
			Selection.setSelection(editText.getText(), 0, last);
			DownloadUtils.nameSelectPending = false;
		}
	}
}
