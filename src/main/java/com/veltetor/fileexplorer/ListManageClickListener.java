/*
 * Switches the file list between browse and edit mode when the manage button is tapped, reading
 * the current mode from the adapter. Leaving edit mode hides and disables the selection buttons,
 * clears all checks and refreshes the actions. It then posts the edit-mode switch and title update
 * to run later on the handler. Entering edit mode shows the buttons, refreshes the delete count,
 * turns edit mode on and updates the title at once.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class ListManageClickListener
  implements View.OnClickListener
{
  final FileSearchFragment fragment;

  ListManageClickListener(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.onManageClicked();
    if (this.fragment.adapter == null)
      return;
    if (this.fragment.adapter.isEditMode())
    {
      this.fragment.selectAllButton.setVisibility(View.INVISIBLE);
      this.fragment.deleteButton.setVisibility(View.INVISIBLE);
      this.fragment.manageButton.setText("管理");
      this.fragment.selectAllButton.setClickable(false);
      this.fragment.deleteButton.setClickable(false);
      this.fragment.adapter.deselectAll();
      this.fragment.refreshActions(false);
      // Posting defers the switch out of edit mode and the title update until after this click has
      // been handled.
      this.fragment.handler.post(new ListManageExitRunnable(this));
      return;
    }
    this.fragment.selectAllButton.setVisibility(View.VISIBLE);
    this.fragment.deleteButton.setVisibility(View.VISIBLE);
    this.fragment.manageButton.setText("完成");
    this.fragment.selectAllButton.setClickable(true);
    this.fragment.deleteButton.setClickable(true);
    this.fragment.updateDeleteButton();
    this.fragment.adapter.refreshEditMode(this.fragment.getActivity(), true);
    this.fragment.updateTitle();
  }
}
