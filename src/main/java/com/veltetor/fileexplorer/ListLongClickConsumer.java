/*
 * Long-press listener for the file list that returns true for every press, which marks the long
 * click as handled so no item click follows it.
 */
package com.veltetor.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

class ListLongClickConsumer
  implements AdapterView.OnItemLongClickListener
{
  final FileSearchFragment fragment;

  ListLongClickConsumer(FileSearchFragment paramFileSearchFragment)
  {
    fragment = paramFileSearchFragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    return true;
  }
}
