/*
 * Switches the image screen between browse and edit mode when the manage button is tapped. The
 * current mode is read from the button's label, not from the adapter. The finish label leaves edit
 * mode: it hides and disables the select-all and delete buttons, clears all checks and redraws.
 * Any other label enters edit mode and shows those buttons.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class ImageManageClickListener
  implements View.OnClickListener
{
  final FileSearchImageFragment fragment;

  ImageManageClickListener(FileSearchImageFragment paramFileSearchImageFragment)
  {
    fragment = paramFileSearchImageFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // onManageClicked runs first on every tap, even when there is no adapter.
    fragment.onManageClicked();
    if (fragment.adapter == null)
      return;
    if (fragment.manageButton.getText().equals("完成"))
    {
      fragment.selectAllButton.setVisibility(View.INVISIBLE);
      fragment.deleteButton.setVisibility(View.INVISIBLE);
      fragment.manageButton.setText("管理");
      fragment.selectAllButton.setClickable(false);
      fragment.deleteButton.setClickable(false);
      fragment.adapter.deselectAll();
      fragment.updateButtons();
      fragment.adapter.setEditModeAndRefresh(fragment.getActivity(), false);
      fragment.updateTitle();
      return;
    }
    fragment.selectAllButton.setVisibility(View.VISIBLE);
    fragment.deleteButton.setVisibility(View.VISIBLE);
    fragment.manageButton.setText("完成");
    fragment.selectAllButton.setClickable(true);
    fragment.deleteButton.setClickable(true);
    fragment.updateDeleteButton();
    // The adapter's flag is set with a redraw so every visible cell shows its checkbox.
    fragment.adapter.setEditModeAndRefresh(fragment.getActivity(), true);
    fragment.updateTitle();
  }
}
