/*
 * Handles a version reply by storing the server version as both local and remote, then moves on to
 * the delete stage. If delete items are pending, it creates a new BookmarkItemSender and sends the
 * first one. If there are none, it schedules a delayed download through downloadCallback. A
 * non-"true" status sends message 2 and starts auto-login, and a network failure sends message 1.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.accountmanger.AutoLogin;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionDataResponse extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    VersionDataResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable throwable, String errorResponse) {
        LogUtils.info("AllChangeSyncTask", "版本获取错误:" + errorResponse);
        syncTask.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        LogUtils.info("AllChangeSyncTask", "版本数据:" + response.toString());
        try {
            if (response.getString("status").equals("true")) {
                String mversion = response.getString("version");
                // 写入版本
                BookmarkUtils.setLocalVersion(syncTask.context, mversion);
                BookmarkUtils.setRemoteVersion(syncTask.context, mversion);
                if ((syncTask.deleteItems != null) && (syncTask.deleteItems.size() > 0)) {
                    BookmarkJsonItem item = syncTask.deleteItems.get(0);
                    // The sender is kept on syncTask so that later delete replies can reuse it for
                    // the rest of the queue.
                    syncTask.itemSender = new BookmarkItemSender(syncTask, syncTask.context,
                            syncTask.responseHandler);
                    syncTask.itemSender.send(item);
                } else {
                    BookmarkSyncClient
                            .downloadBookmarksDelayed(syncTask.context, syncTask.downloadCallback);
                }
            } else {
                syncTask.handler.sendEmptyMessage(2);
                new AutoLogin(syncTask.context).startAutoLogin();
            }
        } catch (JSONException e) {
            // A missing key is only printed here, and the sync gets no message.
            e.printStackTrace();
        }
        super.onSuccess(statusCode, response);
    }

}
