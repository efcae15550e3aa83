/*
 * Handles the server reply to one add or edit upload. Several of these replies count down the
 * task's shared pendingCount under syncTask.lock, and only the reply that brings it to zero
 * finishes the batch. That reply marks every id gathered in cleanIds as clean and stores the
 * server's version. It then either starts the one-at-a-time delete chain with the first delete
 * item or schedules a delayed download. A missing or non-"true" status sends message 2 and starts
 * an automatic login, while a transport failure sends message 1.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.accountmanger.AutoLogin;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddEditResponse extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    AddEditResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        LogUtils.info("AllChangeSyncTask", "增加或编辑数据错误：" + errorResponse);
        syncTask.handler.sendEmptyMessage(1);
        super.onFailure(e, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        LogUtils.info("AllChangeSyncTask", "response:" + response.toString());
        // status stays null when the reply has no "status" key, so that case falls into the same
        // branch as a rejected reply.
        String status = null;
        try {
            status = response.getString("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (status != null && status.equals("true")) {
            LogUtils.info("SYNC", "第四步操作成功的");
            // The same lock object is handed to each add and edit request in UploadTask, and this
            // decrement is made under it.
            synchronized (syncTask.lock) {
                syncTask.pendingCount--;
            }
            LogUtils.info("AllChangeSyncTask", "结束一条，还剩" + syncTask.pendingCount + "条");

            // 如果待处理条目为0，则全部结束
            if (syncTask.pendingCount == 0) {
                LogUtils.info("AllChangeSyncTask", "全部结束");
                LogUtils.info("SYNC", "第五步");

                // 数据库标记所有需要清除脏标识的条目
                for (final String id : syncTask.cleanIds) {
                    BookmarkDao.markClean(syncTask.context, id);
                }

                try {
                    String mversion = response.getString("version");

                    LogUtils.info("AllChangeSyncTask", "version:" + mversion);
                    // 更新版本
                    BookmarkUtils.setLocalVersion(syncTask.context, mversion);
                    // Deletes are sent only after adds and edits are done, and each delete reply
                    // goes to syncTask.responseHandler.
                    if ((syncTask.deleteItems != null) && (syncTask.deleteItems.size() > 0)) {
                        BookmarkJsonItem item = syncTask.deleteItems.get(0);
                        syncTask.itemSender = new BookmarkItemSender(syncTask, syncTask.context,
                                syncTask.responseHandler);
                        syncTask.itemSender.send(item);
                    } else {
                        BookmarkSyncClient
                                .downloadBookmarksDelayed(syncTask.context, syncTask.downloadCallback);
                    }
                } catch (JSONException e) {
                    // A reply with no version still leads to a download, but it uses the fallback
                    // callback instead of downloadCallback.
                    BookmarkSyncClient.downloadBookmarksDelayed(syncTask.context, syncTask.downloadFallbackCallback);
                    e.printStackTrace();
                }
            }
        } else {
            syncTask.handler.sendEmptyMessage(2);
            new AutoLogin(syncTask.context).startAutoLogin();
        }
    }

}
