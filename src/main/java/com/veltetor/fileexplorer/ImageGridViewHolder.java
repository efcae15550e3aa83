/*
 * Caches one grid cell's thumbnail, text views and view switcher so a recycled cell can be bound
 * again without searching its views.
 */
package com.veltetor.fileexplorer;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class ImageGridViewHolder
{
  final ImageGridAdapter adapter;
  ImageView thumbnail;
  TextView fileName;
  TextView folderName;
  TextView itemCount;
  ViewSwitcher switcher;

  ImageGridViewHolder(ImageGridAdapter paramImageGridAdapter)
  {
    adapter = paramImageGridAdapter;
  }
}
