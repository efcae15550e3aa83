/*
 * Deletes the file at the path held by a DeleteClickListener on a separate thread, so disk work
 * does not run on the UI thread that handled the click.
 */
package com.veltetor.download.ui;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

class DeleteRecordThread extends Thread {
    final DeleteClickListener listener;

    DeleteRecordThread(DeleteClickListener deleteClickListener) {
        super();
        listener = deleteClickListener;
    }

    @Override
    public void run() {
        DownloadUtils.deleteSingleFile(listener.path);
    }
}
