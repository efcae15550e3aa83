/*
 * Confirm handler for the same dialog: it dismisses it, deletes rows under the most-visited
 * content URI with no selection, empties the owner's site container and turns off the title icon.
 */
package com.veltetor.websitenav.instead;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.provider.MostVisitTable;

class MostVisitDeleteListener implements android.view.View.OnClickListener {
	final NavMostVisitView owner;
	final CustomDialog dialog;
	MostVisitDeleteListener(NavMostVisitView navmostvisitview,CustomDialog customdialog) {
		owner = navmostvisitview;
		dialog = customdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		owner.context.getContentResolver().delete(MostVisitTable.CONTENT_URI, null, null);
		owner.container.removeAllViews();
		owner.titleView.setIconEnabled(false);
	}
}
