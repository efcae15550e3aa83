/*
 * Holds one tile's child views, found once when the tile is inflated, so the adapter and its
 * listeners can update a reused tile directly.
 */
package com.veltetor.draggridview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    final FastLinkAdapter adapter;
    View itemView;
    ImageView deleteIcon;
    TextView titleView;
    ImageView iconView;
    RelativeLayout frame;
    ImageView newIcon;

    ViewHolder(FastLinkAdapter fastLinkAdapter) {
        this.adapter = fastLinkAdapter;
    }
}
