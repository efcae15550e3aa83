/*
 * Click handler for the URL prefix bar buttons: inserts the clicked Button's trimmed label at the
 * URL field's caret, replacing any selection.
 */
package com.veltetor.commwebsite;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

 class HisFavBottomBtnListener implements View.OnClickListener{
	final HisAndFavAndWebLitActivity activity;
	
	 HisFavBottomBtnListener(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onClick(View v) {
			Button button = (Button)v;
			String input = button.getText().toString().trim();
			int start = activity.urlInput.getSelectionStart();
			int end = activity.urlInput.getSelectionEnd();
			// If a "." already sits before the cursor and the label is ".com" or ".cn", that dot
			// is removed first, so "abc." plus ".cn" gives "abc.cn"; start and end are re-read
			// because the deletion shifts them.
			if(start > 0 && TextUtils.equals(".", activity.urlInput.getText().toString().substring(start-1, start))){
				if(TextUtils.equals(".com", input) || TextUtils.equals(".cn", input)){
					activity.urlInput.getText().delete(start-1, start);
					start = activity.urlInput.getSelectionStart();
					end = activity.urlInput.getSelectionEnd();
				}
			}
			// Deleting the selection leaves the caret at its start, where the label is then
			// inserted.
			activity.urlInput.getText().delete(start, end);
			activity.urlInput.getText().insert(activity.urlInput.getSelectionStart(), input);
		}
	}
