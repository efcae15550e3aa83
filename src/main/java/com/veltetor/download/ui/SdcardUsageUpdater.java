/*
 * Runnable that shows storage figures. It fills the activity's text with used and total sizes,
 * sets the progress bar to the percentage still free, and passes the available SD size to the
 * download list fragment if one exists.
 */
package com.veltetor.download.ui;

import android.text.format.Formatter;

import com.veltetor.utils.StorageUtils;
import com.veltetor_news.R;

class SdcardUsageUpdater implements Runnable {

    final DownLoadPagerActivity activity;
    final long usedBytes;
    final long totalBytes;

    SdcardUsageUpdater(DownLoadPagerActivity activity, long used, long total) {
        this.activity = activity;
        usedBytes = used;
        totalBytes = total;
    }

    @Override
    public void run() {
        activity.sdcardInfoView.setText(activity.getString(R.string.sdcard_used_info,
                Formatter.formatFileSize(activity.getApplicationContext(), usedBytes),
                Formatter.formatFileSize(activity.getApplicationContext(), totalBytes)));
        // The bar shows the free share: 30 GB used of 120 GB gives 100 - 25 = 75.
        activity.sdcardProgress.setProgress((int) (100
                - (usedBytes * 100.0 / totalBytes)));

        // Update disk space
        if (activity.downloadListFragment != null)
            activity.downloadListFragment.setDiskSpace(StorageUtils.getSdAvailableSize(activity.getApplicationContext()));
    }
}
