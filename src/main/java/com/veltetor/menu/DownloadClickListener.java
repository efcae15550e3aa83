/*
 * Click handler that closes a FloatWindowDownload and then sends the user to a download screen or
 * a file screen, chosen by the window's context and the file name.
 */
package com.veltetor.menu;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor.fileexplorer.FileSearchPagerActivity;

class DownloadClickListener implements View.OnClickListener {
    final FloatWindowDownload download;
    final String fileName;

    DownloadClickListener(FloatWindowDownload download, String fileName) {
        this.download = download;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {

        download.dismiss();

        // Inside DownLoadPagerActivity no new screen is started. The activity is switched to a
        // page and the method returns early.
        if (download.context instanceof DownLoadPagerActivity) {
            ((DownLoadPagerActivity) download.context).setCurrentItem(download.context);
            return;
        }
        // A non-empty file name opens the file search screen with select_type 1 and fromBrowser
        // set. A null or empty name opens the download screen instead.
        if (!TextUtils.isEmpty(fileName)) {
            Intent i = new Intent(download.context, FileSearchPagerActivity.class);
            i.putExtra("select_type", 1);
            i.putExtra("fromBrowser", true);
            download.context.startActivity(i);
        } else {
            Intent intent = new Intent(download.context, DownLoadPagerActivity.class);
            // Only this branch sets FLAG_ACTIVITY_NEW_TASK. Android needs that flag when
            // startActivity is called from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            download.context.startActivity(intent);
        }
    }
}
