/*
 * Toggles the download list between normal and edit mode. Leaving edit mode is left to
 * resetSelectionMode. Entering it shows and enables the select-all and delete controls, relabels
 * the manage button, hides the disk view and switches the adapter.
 */
package com.veltetor.download.ui;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final DownloadListFragment fragment;

    EditModeClickListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Runs before the adapter check, so it happens even when there is no adapter.
        this.fragment.onManageClicked();
        if (this.fragment.adapter != null) {
            if (this.fragment.adapter.isEditMode()) {
                this.fragment.resetSelectionMode();
            } else {
                this.fragment.selectAllView.setVisibility(View.VISIBLE);
                this.fragment.deleteView.setVisibility(View.VISIBLE);
                this.fragment.manageView.setText("\u5b8c\u6210");
                this.fragment.selectAllView.setClickable(true);
                this.fragment.deleteView.setClickable(true);
                if (this.fragment.diskView != null) {
                    this.fragment.diskView.setVisibility(View.GONE);
                }
                this.fragment.updateButtons();
                this.fragment.adapter.switchEditMode(this.fragment.getActivity(), true);
            }
            // The title is refreshed after either branch.
            this.fragment.updateTitle();
        }
    }
}
