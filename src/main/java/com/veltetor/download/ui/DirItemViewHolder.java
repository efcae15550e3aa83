/*
 * Caches one directory row's name and count views; DirListAdapter.getView stores it as the row's
 * tag.
 */
package com.veltetor.download.ui;

import android.widget.TextView;

class DirItemViewHolder {
    TextView countView;
    final DirListAdapter owner;
    TextView nameView;

    DirItemViewHolder(DirListAdapter dirListAdapter) {
        this.owner = dirListAdapter;
    }
}
