/*
 * Click handler that opens the browser's panel through the activity's controller and UI, then
 * records the click; the card's context must be a BrowserActivity or the cast fails.
 */
package com.veltetor.websitenav.instead;

import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.utils.ClickTracker;

class NavSettingsListener implements android.view.View.OnClickListener {
	final NavBaseView view;

	NavSettingsListener(NavBaseView navbaseview) {
		view = navbaseview;
	}

	@Override
	public void onClick(View view1) {
		((BrowserActivity) view.context).getController().getUi().showPanel(true);
		ClickTracker.trackClick(view1);
	}
}
