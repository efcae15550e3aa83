/*
 * Opens the tile's site on tap, but only when the adapter is not editing. The "new" badge view,
 * not the tapped icon, is what gets passed on to QuickLinkActions.onItemClick.
 */
package com.veltetor.draggridview;

import android.view.View;

import com.veltetor.model.CommendSiteBean;

class ItemClickListener implements View.OnClickListener {
    final FastLinkAdapter adapter;
    final ViewHolder holder;
    final CommendSiteBean site;

    ItemClickListener(FastLinkAdapter fastLinkAdapter, ViewHolder viewHolder, CommendSiteBean commendSiteBean) {
        this.adapter = fastLinkAdapter;
        this.holder = viewHolder;
        this.site = commendSiteBean;
    }

    @Override
    public void onClick(View view) {
        if (!this.adapter.editing) {
            this.adapter.openSite(this.holder.newIcon, this.site);
        }
    }
}
