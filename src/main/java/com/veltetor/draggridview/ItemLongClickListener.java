/*
 * Reacts to a long press on a tile. The "goto_add_page" tile opens the add page, and a deletable
 * site sends a broadcast with action ChangeComWebsite and extra action=delete. Any other tile does
 * nothing. It always returns true, which consumes the press so no ordinary click follows it.
 */
package com.veltetor.draggridview;

import android.content.Intent;
import android.view.View;

import com.veltetor.dragdropgrid.QuickLinkActions;
import com.veltetor.model.CommendSiteBean;

class ItemLongClickListener implements View.OnLongClickListener {
    final FastLinkAdapter adapter;
    final CommendSiteBean site;

    ItemLongClickListener(FastLinkAdapter fastLinkAdapter, CommendSiteBean commendSiteBean) {
        this.adapter = fastLinkAdapter;
        this.site = commendSiteBean;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.site.getLink().equals("goto_add_page")) {
            QuickLinkActions.openAddGrid(this.adapter.context);
        } else if (this.site.isDeletable() == 1) {
            Intent intent = new Intent();
            intent.putExtra("action", "delete");
            intent.setAction("com.veltetor.broadcast.receiver.ChangeComWebsite");
            if (this.adapter.context != null) {
                this.adapter.context.sendBroadcast(intent);
            }
        }
        return true;
    }
}
