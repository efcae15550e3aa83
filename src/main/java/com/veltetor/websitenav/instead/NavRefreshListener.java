/*
 * Click handler that makes its card show its next content through onInitViews, then records the
 * click with ClickTracker.
 */
package com.veltetor.websitenav.instead;

import android.view.View;

import com.veltetor.utils.ClickTracker;

class NavRefreshListener implements android.view.View.OnClickListener {
	final NavBaseView view;

	NavRefreshListener(NavBaseView navbaseview) {
		view = navbaseview;
	}

	@Override
	public void onClick(View view1) {
		view.onInitViews();
		ClickTracker.trackClick(view1);
	}
}
