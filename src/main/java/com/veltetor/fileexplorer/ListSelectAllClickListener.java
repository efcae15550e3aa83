/*
 * Toggles selection on the file list: when every entry is checked it clears all checks, otherwise
 * it checks them all, switching the label to match. It then refreshes the delete count and the
 * title.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class ListSelectAllClickListener
  implements View.OnClickListener
{
  final FileSearchFragment fragment;

  ListSelectAllClickListener(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (fragment.adapter == null)
      return;
    if (fragment.adapter.isAllChecked())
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
