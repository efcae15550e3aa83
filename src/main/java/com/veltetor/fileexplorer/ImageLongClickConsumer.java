/*
 * Long-press listener for the image grid that returns true for every press, which marks the long
 * click as handled so no item click follows it.
 */
package com.veltetor.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

class ImageLongClickConsumer
  implements AdapterView.OnItemLongClickListener
{
  final FileSearchImageFragment fragment;

  ImageLongClickConsumer(FileSearchImageFragment paramFileSearchImageFragment)
  {
    fragment = paramFileSearchImageFragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    return true;
  }
}
