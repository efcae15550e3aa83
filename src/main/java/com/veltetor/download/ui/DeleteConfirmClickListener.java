/*
 * Runs the confirmed delete. It dismisses the dialog, removes the adapter's selected items with
 * the checkbox state as the second argument, then refreshes the fragment's buttons, title and
 * list.
 */
package com.veltetor.download.ui;

import android.view.View;
import android.widget.CheckBox;

import com.veltetor.common.widget.CustomDialog;

class DeleteConfirmClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final DeleteClickListener2 owner;
    final CheckBox checkBox;

    DeleteConfirmClickListener(DeleteClickListener2 deleteClickListener2, CustomDialog customDialog, CheckBox checkBox) {
        this.owner = deleteClickListener2;
        this.dialog = customDialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.owner.fragment.adapter != null) {
            this.owner.fragment.adapter.deleteSelected(this.owner.fragment.getActivity(), this.checkBox.isChecked());
            this.owner.fragment.updateButtons();
            this.owner.fragment.updateTitle();
            this.owner.fragment.adapter.notifyDataSetChanged();
        }
        // Runs even when there is no adapter, so the manage state is refreshed on every confirm.
        this.owner.fragment.updateManageState();
    }
}
