/*
 * Saves each of four wipe checkboxes of a DialogWipeDataView into its preferences: the new checked
 * state is stored under a boolean key tied to the checkbox id, and other ids are ignored.
 */
package com.veltetor.common.widget;

import android.widget.CompoundButton;

import com.veltetor_news.R;

class WipeOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final DialogWipeDataView view;
	
	WipeOptionCheckedListener(DialogWipeDataView view) {
		this.view = view;
	}
	
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.checkBox_WipeHistory:
			// commit writes synchronously, so the choice is stored before the callback returns.
			this.view.preferences.edit().putBoolean("WipeHistory", checked).commit();
			break;
		case R.id.checkBox_WipeSearch:
			this.view.preferences.edit().putBoolean("WipeSearch", checked).commit();
			break;
		case R.id.checkBox_WIPEWebViewCache:
			this.view.preferences.edit().putBoolean("WIPEWebViewCache", checked).commit();
			break;
		case R.id.checkBox_WIPECookies:
			this.view.preferences.edit().putBoolean("WIPECookies", checked).commit();
			break;
		}
	}
}
