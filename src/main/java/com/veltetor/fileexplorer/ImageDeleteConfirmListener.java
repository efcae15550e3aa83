/*
 * Runs the confirmed deletion for the image screen. It closes the dialog and deletes the checked
 * entries through the fragment's adapter. It then refreshes the delete button, the other buttons,
 * the title and the explorer's image search, and redraws the grid.
 */
package com.veltetor.fileexplorer;

import android.view.View;

import com.veltetor.common.widget.CustomDialog;

class ImageDeleteConfirmListener
  implements View.OnClickListener
{
  final CustomDialog dialog;
  final ImageDeleteClickListener outer;

  ImageDeleteConfirmListener(ImageDeleteClickListener paramImageDeleteClickListener, CustomDialog paramCustomDialog)
  {
    outer = paramImageDeleteClickListener;
    dialog = paramCustomDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // The dialog is dismissed before the adapter check, so it closes even when nothing can be
    // deleted.
    dialog.dismiss();
    if (this.outer.fragment.adapter == null)
      return;
    this.outer.fragment.adapter.deleteSelected();
    this.outer.fragment.updateDeleteButton();
    this.outer.fragment.updateButtons();
    this.outer.fragment.updateTitle();
    // Asks the explorer, when one is registered, to search images again after the deletion.
    if (BitmapCache.explorerFragment != null)
      BitmapCache.explorerFragment.searchImages();
    this.outer.fragment.adapter.notifyDataSetChanged();
  }
}
