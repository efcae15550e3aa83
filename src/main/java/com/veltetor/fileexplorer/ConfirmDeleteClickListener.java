/*
 * Confirm button of the delete dialog: it closes the dialog, deletes the checked files through the
 * adapter, and then refreshes the delete button, manage state, title and list.
 */
package com.veltetor.fileexplorer;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class ConfirmDeleteClickListener implements View.OnClickListener {
	final DeleteClickListener outer;
	final CustomDialog dialog;

	ConfirmDeleteClickListener(DeleteClickListener outer, CustomDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Dismissed before the deletion runs, so the dialog is gone even when there is no adapter.
		dialog.dismiss();
		if (outer.fragment.adapter != null) {
			outer.fragment.adapter.deleteSelected(outer.fragment.getActivity());
			outer.fragment.updateDeleteButton();
			outer.fragment.updateManageState(true);
			outer.fragment.updateTitle();
			outer.fragment.adapter.notifyDataSetChanged();
		}
	}
}
