/*
 * Handles a tap on an item's remove control: the site is deleted from storage first, and only when
 * that succeeds does the item shrink to nothing about its centre over 200 ms, after which
 * RemoveAnimationListener takes the view out of the grid.
 */
package com.veltetor.dragdropgrid;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.veltetor.commwebsite.FastLinkManager;

class RemoveClickListener implements View.OnClickListener {
    final DragGridItemView gridItem;

    RemoveClickListener(DragGridItemView gridItem) {
        this.gridItem = gridItem;
    }

    @Override
    public void onClick(View view) {
        boolean isRemoved = FastLinkManager.removeSite(gridItem.context, gridItem.bean);
        if (isRemoved) {
            ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setFillAfter(false);
            gridItem.itemView.startAnimation(animation);
            animation.setAnimationListener(new RemoveAnimationListener(RemoveClickListener.this));
        }
    }
}
