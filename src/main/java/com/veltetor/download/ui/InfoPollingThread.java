/*
 * Thread that calls the activity's updateStorageInfo every five seconds until either the
 * activity's stopped flag is set or stopPolling is called.
 */
package com.veltetor.download.ui;

import android.util.Log;

class InfoPollingThread extends Thread {

    final DownLoadPagerActivity activity;
    private boolean stopRequested = false;

    InfoPollingThread(DownLoadPagerActivity activity) {
        this.activity = activity;
    }

    final void stopPolling() {
        stopRequested = true;
    }

    @Override
    public void run() {
        super.run();
        // Both flags are checked only between sleeps, so a stop can take up to 5000 ms. An
        // interrupt only cuts one sleep short.
        while (!activity.stopped && !stopRequested) {
            Log.d("gg", "获取信息");
            activity.updateStorageInfo();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("gg", "线程停止");
    }
}
