/*
 * Inserts the clicked Button's trimmed label into the activity's URL field at the caret, replacing
 * any selected text.
 */
package com.veltetor.commwebsite;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

class AndHomeBottomBtnListener implements View.OnClickListener {
	final HisAndFavAndWebLitActivity activity;

	AndHomeBottomBtnListener(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		String input = button.getText().toString().trim();
		int start = activity.urlInput.getSelectionStart();
		int end = activity.urlInput.getSelectionEnd();
		// If the char before the cursor is "." and the label is ".com" or ".cn", that dot is
		// deleted first, so "abc." plus ".com" gives "abc.com"; the selection is re-read because
		// the deletion shifts it.
		if (start > 0
				&& TextUtils.equals(
						".",
						activity.urlInput.getText().toString()
								.substring(start - 1, start))) {
			if (TextUtils.equals(".com", input) || TextUtils.equals(".cn", input)) {
				activity.urlInput.getText().delete(start - 1, start);
				start = activity.urlInput.getSelectionStart();
				end = activity.urlInput.getSelectionEnd();
			}
		}
		// After the selection is deleted the caret sits at its start, which is where the label
		// goes in.
		activity.urlInput.getText().delete(start, end);
		activity.urlInput.getText().insert(activity.urlInput.getSelectionStart(), input);
	}
}
