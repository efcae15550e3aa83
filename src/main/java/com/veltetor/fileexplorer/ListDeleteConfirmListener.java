/*
 * Runs the confirmed deletion for the file list. It closes the dialog and has the adapter delete
 * the checked entries using the activity. It then updates the delete button, the manage actions,
 * the title and the list.
 */
package com.veltetor.fileexplorer;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class ListDeleteConfirmListener
  implements View.OnClickListener
{
  final CustomDialog dialog;
  final ListDeleteClickListener outer;

  ListDeleteConfirmListener(ListDeleteClickListener paramListDeleteClickListener, CustomDialog paramCustomDialog)
  {
    outer = paramListDeleteClickListener;
    dialog = paramCustomDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // The dialog is dismissed before the adapter check, so it closes even when nothing is deleted.
    this.dialog.dismiss();
    if (this.outer.fragment.adapter == null)
      return;
    this.outer.fragment.adapter.deleteSelected(outer.fragment.getActivity());
    this.outer.fragment.updateDeleteButton();
    this.outer.fragment.refreshActions(true);
    this.outer.fragment.updateTitle();
    this.outer.fragment.adapter.notifyDataSetChanged();
  }
}
