/*
 * Toggles selection on the image grid: when every entry is checked it clears all checks, otherwise
 * it checks them all, switching the button's label to match. It then refreshes the delete count
 * and the title.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class ImageSelectAllClickListener
  implements View.OnClickListener
{
  final FileSearchImageFragment fragment;

  ImageSelectAllClickListener(FileSearchImageFragment paramFileSearchImageFragment)
  {
    fragment = paramFileSearchImageFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (fragment.adapter == null)
      return;
    if (fragment.adapter.isAllSelected())
    {
      fragment.selectAllButton.setText("全选");
      fragment.adapter.deselectAll();
    }
    else
    {
      fragment.selectAllButton.setText("取消全选");
      fragment.adapter.selectAll();
    }
    fragment.updateDeleteButton();
    fragment.updateTitle();
  }
}
