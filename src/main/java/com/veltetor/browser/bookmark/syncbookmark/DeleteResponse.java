/*
 * Handles the reply to one delete request and drives the delete chain, in which deleteItems works
 * as a queue whose head is the item just sent. On success it stores the returned version, marks
 * the head clean and removes it. It then either sends the new head through the existing itemSender
 * or, once the queue is empty, schedules a delayed download. This way deletes reach the server one
 * at a time, each waiting for the previous reply.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.accountmanger.AutoLogin;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponse extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    DeleteResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        LogUtils.info("AllChangeSyncTask", "删除数据错误" + errorResponse);
        syncTask.handler.sendEmptyMessage(1);
        super.onFailure(e, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // 判断状态
        String status = null;
        try {
            status = response.getString("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (status != null) {
            if (status.equals("true")) {
                try {
                    String mversion = response.getString("version");
                    BookmarkUtils.setLocalVersion(syncTask.context, mversion);

                    // The head of deleteItems must still be the item this reply belongs to. The
                    // chain keeps this true by sending the next item only after removing the
                    // current one.
                    BookmarkDao.markClean(syncTask.context, syncTask.deleteItems.get(0).localId);
                    syncTask.deleteItems.remove(0);
                    if (syncTask.deleteItems.size() > 0) {
                        BookmarkJsonItem item = syncTask.deleteItems.get(0);
                        syncTask.itemSender.send(item);
                    } else {
                        BookmarkSyncClient
                                .downloadBookmarksDelayed(syncTask.context, syncTask.downloadCallback);
                    }
                } catch (JSONException e) {
                    // Without a version, the item is still marked clean and dropped, but the chain
                    // stops and a download with the fallback callback starts. Any remaining items
                    // stay in deleteItems.
                    BookmarkDao.markClean(syncTask.context, syncTask.deleteItems.get(0).localId);
                    syncTask.deleteItems.remove(0);
                    BookmarkSyncClient.downloadBookmarksDelayed(syncTask.context, syncTask.downloadFallbackCallback);
                    e.printStackTrace();
                }
            } else {
                // A rejected delete stops the chain and reports the error to the handler.
                LogUtils.info("AllChangeSyncTask", "删除一个没成功");
                syncTask.handler.sendEmptyMessage(1);
            }
        } else {
            // Only a reply with no status at all, not one whose status is false, leads to message
            // 2 and auto-login.
            syncTask.handler.sendEmptyMessage(2);
            new AutoLogin(syncTask.context).startAutoLogin();
        }

    }

}
