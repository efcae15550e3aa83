/*
 * Caches a list row's icon, name and description views between getView calls.
 */
package com.veltetor.fileexplorer;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView nameView;
    TextView descView;
}
