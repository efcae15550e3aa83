/*
 * Animates a channel moving from the selected grid to the other grid. The window location of the
 * other grid's last visible child is the end point. The flying animation starts from the given
 * location, and the source position is marked for removal in the drag adapter.
 */
package com.veltetor.column.news2;

import android.widget.ImageView;

class DragGridRemoveRunnable implements Runnable {

    final ChannelActivity activity;
    final ImageView view;
    final int[]location;
    final ChannelItem item;
    final int position;

    DragGridRemoveRunnable(ChannelActivity channelActivity, ImageView img,
            int[]loc, ChannelItem channel, int pos) {
       this.activity = channelActivity;
        this.view = img;
        this.location = loc;
        this.item = channel;
        this.position = pos;
    }

    @Override
    public void run() {
        try {
			int endLocation[] = new int[2];
			// Any failure, such as getChildAt returning null, is swallowed, and then neither the
			// animation nor the removal mark happens.
			activity.otherGrid.getChildAt(activity.otherGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
			activity.startItemAnimation(view, location, endLocation, item, activity.dragGrid);
			activity.dragAdapter.setRemove(position);
		} catch (Exception localException) {
		}
    }
}
