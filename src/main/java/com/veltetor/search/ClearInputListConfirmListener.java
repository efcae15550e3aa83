/*
 * On confirm, dismisses the dialog, has the fragment clear its stored input list, then drops the
 * fragment's footer view from its list.
 */
package com.veltetor.search;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class ClearInputListConfirmListener implements View.OnClickListener {
    final CustomDialog dialog;
    final ClearInputListClickListener clickListener;

    ClearInputListConfirmListener(ClearInputListClickListener clearInputListClickListener, CustomDialog customDialog) {
        clickListener = clearInputListClickListener;
        dialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        clickListener.fragment.clearInputList();
        // Guarded by the footer count so removal runs only while a footer is present.
        if (clickListener.fragment.listView.getFooterViewsCount() > 0) {
            clickListener.fragment.listView.removeFooterView(clickListener.fragment.footerView);
        }

    }
}
