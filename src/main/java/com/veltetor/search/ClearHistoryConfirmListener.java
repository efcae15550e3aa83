/*
 * Runs when the clear-history dialog is confirmed. It dismisses the dialog, deletes all history
 * through HistoryUtil and removes the clean button footer from the fragment's list.
 */
package com.veltetor.search;

import android.view.View;

import com.veltetor.browser.history.HistoryUtil;
import com.veltetor.common.widget.CustomDialog;

class ClearHistoryConfirmListener implements View.OnClickListener {
    final CustomDialog dialog;
    private final ClearHistoryClickListener clickListener;

    ClearHistoryConfirmListener(ClearHistoryClickListener clearHistoryClickListener, CustomDialog customDialog) {
        clickListener = clearHistoryClickListener;
        dialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HistoryUtil.deleteAllHistory(clickListener.fragment.getActivity());
        // 情况清空界面
        if (clickListener.fragment.listView.getFooterViewsCount() > 0) {
            // The footer count check means removal runs only while the list still has a footer.
            clickListener.fragment.listView.removeFooterView(clickListener.fragment.cleanButton);
        }
    }
}
