/*
 * Handles a tap on a tile's delete badge. Nothing happens unless FastLinkManager.removeSite
 * reports success. On success the site is dropped from the adapter's shared list and the tile
 * shrinks away. A delayed DeleteNotifyRunnable then tells the grid and the adapter which slot went
 * away.
 */
package com.veltetor.draggridview;

import android.os.Handler;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.model.CommendSiteBean;

class DeleteClickListener implements View.OnClickListener {
    final FastLinkAdapter adapter;
    CommendSiteBean site;
    ViewHolder holder;

    DeleteClickListener(FastLinkAdapter fastLinkAdapter, ViewHolder viewHolder, CommendSiteBean commendSiteBean) {
        this.adapter = fastLinkAdapter;
        this.holder = viewHolder;
        this.site = commendSiteBean;
    }

    @Override
    public void onClick(View view) {
        if (FastLinkManager.removeSite(this.adapter.context, this.site)) {
            // The index is read before removal so the grid can later be told which slot vanished.
            // It is -1 if the site was already gone from the list.
            int indexOf = this.adapter.sites.indexOf(this.site);
            this.adapter.sites.remove(this.site);
            // Both axes scale from 1 to 0 around the view's own centre (type 1 is relative to
            // self, pivot 0.5). With fillAfter false, the view returns to full size when the
            // animation ends, so a reused tile is not left shrunk.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(false);
            this.holder.itemView.startAnimation(scaleAnimation);
            // Refresh the grid once the shrink animation has finished
            new Handler().postDelayed(new DeleteNotifyRunnable(this, indexOf), 220);
        }
    }
}
