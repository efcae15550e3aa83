/*
 * Animates a channel moving from the other grid into the selected drag grid. The drag grid's last
 * visible child is the end point, and the source position is marked so the other adapter blanks
 * that cell.
 */
package com.veltetor.column.news2;

import android.widget.ImageView;

class OtherGridRemoveRunnable implements Runnable {

    final ChannelActivity activity;
    final ImageView view;
    final int[]location;
    final ChannelItem item;
    final int position;

    OtherGridRemoveRunnable(ChannelActivity channelActivity, ImageView img,
            int[]loc, ChannelItem channel, int pos) {

        activity = channelActivity;
        view = img;
        location = loc;
        item = channel;
        position = pos;
    }

    @Override
    public void run() {

        // Exceptions, such as getChildAt returning null, are swallowed, which leaves no animation
        // and no remove mark.
        try {
			int end_location[] = new int[2];
			activity.dragGrid.getChildAt(activity.dragGrid.getLastVisiblePosition())
					.getLocationInWindow(end_location);
			activity.startItemAnimation(view, location, end_location, item, activity.otherGrid);
			activity.otherAdapter.setRemove(position);
		} catch (Exception localException) {
		}
    }
}
