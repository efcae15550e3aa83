/*
 * Receives the bookmark download response of a sync task. A failure posts message 1 to the task's
 * handler. A non-null body goes to a new thread that parses and stores it, so the callback thread
 * does not run the database work.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.utils.LogUtils;

class BookmarkDownloadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final BookmarkSyncTask2 manager;

    BookmarkDownloadHandler(BookmarkSyncTask2 manager) {
        this.manager = manager;
    }


    @Override
    public void onFailure(Throwable error, String content) {
        manager.handler.sendEmptyMessage(1);
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        LogUtils.info("IniSyncBookMarks", " downlaodResponse onSuccess content:" + content);
        // A null body ends the chain here, and no message is sent to the task's handler.
        if (content != null) { // 处理同步返回的JSON数据
            new Thread(new BookmarkDownloadRunnable(this, content)).start();
        }
        super.onSuccess(statusCode, content);
    }
}
