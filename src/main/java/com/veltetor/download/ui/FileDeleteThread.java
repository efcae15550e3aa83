/*
 * Thread that deletes each listed path through DownloadUtils.deleteSingleFile.
 */
package com.veltetor.download.ui;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

import java.util.List;

class FileDeleteThread extends Thread {
    final DownloadCursorAdapter adapter;
    final List filePaths;

    FileDeleteThread(DownloadCursorAdapter adapter, List filePaths) {
        this.adapter = adapter;
        this.filePaths = filePaths;
    }

    @Override
    public void run() {
        // Each element is cast to String, so any other type throws and ends the loop.
        for (Object filePath : filePaths) {
            DownloadUtils.deleteSingleFile((String) filePath);
        }
    }
}
