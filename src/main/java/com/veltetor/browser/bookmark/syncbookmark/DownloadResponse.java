/*
 * Receives the raw text of a bookmark download. A successful non-null body is saved on a new
 * thread by SaveDownloadTask, which reports back through the task's handler, so this callback
 * returns without waiting for the save.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.utils.LogUtils;

class DownloadResponse extends com.loopj.android.http.AsyncHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    DownloadResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        LogUtils.info("AllChangeSyncTask", "下载错误：" + errorResponse);
        syncTask.handler.sendEmptyMessage(1);

        super.onFailure(e, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        LogUtils.info("AllChangeSyncTask", " downlaodResponse onSuccess");
        // A null body sends no message to the handler at all.
        if (response != null) {
            new Thread(new SaveDownloadTask(this, response)).start();

        }
        super.onSuccess(statusCode, response);
    }

}
