/*
 * Cancel button of HistoryPopupWindow. It logs an analytics event, reports onResult(true) to the
 * history callback and then starts hiding the popup.
 */
package com.veltetor.menu;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HistoryCancelClickListener implements View.OnClickListener {
	final HistoryPopupWindow popup;

	HistoryCancelClickListener(HistoryPopupWindow pop) {
		popup = pop;
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(popup.activity, "favpopwindow_cancel");
		popup.historyController.onResult(true);
		popup.hide();
	}
}
