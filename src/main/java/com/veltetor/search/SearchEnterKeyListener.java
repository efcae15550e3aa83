/*
 * Turns an Enter key press in the input into a click on the activity's search button.
 */
package com.veltetor.search;

import android.view.KeyEvent;
import android.view.View;

//click the enter button in IME
class SearchEnterKeyListener implements View.OnKeyListener {

	final BrowserSearchActivity activity;

	SearchEnterKeyListener(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN triggers, so one press searches once. Returning false leaves the event
		// unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER)
			activity.searchButton.performClick();
		return false;
	}
}
