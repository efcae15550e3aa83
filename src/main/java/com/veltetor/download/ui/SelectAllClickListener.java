/*
 * In edit mode, toggles between selecting every item and none, swaps the button label to match,
 * then refreshes the fragment's buttons and title.
 */
package com.veltetor.download.ui;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;

    SelectAllClickListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.adapter != null) {
            // The label set after a click names the opposite action. Nothing happens while the
            // adapter is null.
            if (this.fragment.adapter.isAllChecked()) {
                this.fragment.selectAllView.setText("\u5168\u9009");
                this.fragment.adapter.deselectAll();
            } else {
                this.fragment.selectAllView.setText("\u53d6\u6d88\u5168\u9009");
                this.fragment.adapter.selectAll();
            }
            this.fragment.updateButtons();
            this.fragment.updateTitle();
        }
    }
}
