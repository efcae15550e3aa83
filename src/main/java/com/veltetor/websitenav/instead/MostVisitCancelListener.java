/*
 * Click handler for the cancel button of the most-visited clear dialog; it only dismisses that
 * dialog and changes no data.
 */
package com.veltetor.websitenav.instead;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class MostVisitCancelListener implements android.view.View.OnClickListener {
	final NavMostVisitView owner;
	final CustomDialog dialog;
	MostVisitCancelListener(NavMostVisitView navmostvisitview,CustomDialog customdialog) {
		owner = navmostvisitview;
		dialog = customdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
