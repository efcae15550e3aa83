/*
 * Caches a DirManagerAdapter row's icon and two text views, so getView does not look them up
 * again.
 */
package com.veltetor.download.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
    final DirManagerAdapter adapter;
    ImageView icon;
    TextView nameView;
    TextView countView;

    FileViewHolder(DirManagerAdapter adapter) {
        this.adapter = adapter;
    }
}
