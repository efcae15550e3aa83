/*
 * Confirms the search-record clear: it dismisses the dialog, calls the activity's cleanRecords,
 * then takes the clean-history footer off the suggestion list.
 */
package com.veltetor.search;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class ClearSearchHistoryConfirmListener implements View.OnClickListener {
	final CustomDialog dialog;
	final ClearSearchHistoryClickListener clickListener;

	ClearSearchHistoryConfirmListener(ClearSearchHistoryClickListener clearSearchHistoryClickListener, CustomDialog customDialog) {
		clickListener = clearSearchHistoryClickListener;
		dialog = customDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		clickListener.activity.cleanRecords();
		// Removal runs only while the suggestion list still has a footer.
		if (clickListener.activity.suggestionList.getFooterViewsCount() > 0) {
			clickListener.activity.suggestionList.removeFooterView(clickListener.activity.cleanHistoryView);
		}
	}
}
