/*
 * Wraps the activity's refreshChannels call in a Runnable so it can be posted and run later.
 */
package com.veltetor.column.news2;

class ChannelRefreshRunnable implements Runnable {

    final ChannelActivity activity;

    ChannelRefreshRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.refreshChannels();
    }
}
