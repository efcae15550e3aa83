/*
 * Runs the upload stage of a full sync on a background thread. With the "allsync" argument, it
 * first calls syncDirtyBefore with the current time and then loads pending changes grouped under
 * "add", "del" and "edit". For each add and edit item it sends one server request, counts it in
 * pendingCount and records its local id in cleanIds. Delete items are only stored here and are
 * sent later, after the add and edit replies finish. When nothing was queued, onPostExecute starts
 * a delayed download directly.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.os.AsyncTask;

import com.veltetor.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

class UploadTask extends AsyncTask {
    final BookmarkSyncTask syncTask;
    Context context;

    public UploadTask(BookmarkSyncTask syncTask, Context context) {
        super();
        this.syncTask = syncTask;
        this.context = context;
    }

    protected Integer runSync(Object... params) {
        LogUtils.info("SYNC", "第三步");
        if (params[0].toString().equals("allsync")) {

            // A false result stops the upload, sends message 1 and returns 0, so onSyncFinished
            // starts no download.
            if (!BookmarkSyncOrSave.syncDirtyBefore(context, "" + System.currentTimeMillis())) {
                syncTask.handler.sendEmptyMessage(1);
                return 0;
            }

            HashMap<String, ArrayList<BookmarkJsonItem>> pendingItems = BookmarkDao.getPendingChanges(context);
            syncTask.addItems = pendingItems.get("add");
            syncTask.deleteItems = pendingItems.get("del");
            syncTask.editItems = pendingItems.get("edit");

            if ((syncTask.addItems != null) && (syncTask.addItems.size() > 0)) {
                for (BookmarkJsonItem item : syncTask.addItems) {
                    // Each queued request adds one to the count, and each successful add or edit
                    // reply subtracts one, finishing the batch when the count reaches zero.
                    syncTask.pendingCount++;
                    BookmarkSyncClient.addBookmarkOnServer(context, item, syncTask.lock);
                    syncTask.cleanIds.add(item.localId);
                    LogUtils.info("AllChangeSyncTask", "ADD:" + item.toString());
                }
            }

            if ((syncTask.editItems != null) && (syncTask.editItems.size() > 0)) {
                for (BookmarkJsonItem item : syncTask.editItems) {
                    syncTask.pendingCount++;
                    BookmarkSyncClient.editBookmarkOnServer(context, item, syncTask.lock);
                    syncTask.cleanIds.add(item.localId);
                    LogUtils.info("AllChangeSyncTask", "EDIT:" + item.toString());
                }
            }
        }
        // Any argument other than "allsync" skips all the work but still returns 1.
        return 1;
    }

    protected void onSyncFinished(Integer integer) {
        // 如果没有要上传的数据则直接下载云端数据
        int ok = integer.intValue();
        // This method starts a download only when no add or edit requests are pending. If there
        // are pending deletes it uses the fallback callback, and otherwise it uses
        // downloadAllCallback.
        if (ok == 1 && syncTask.pendingCount == 0) {
            if ((syncTask.deleteItems != null) && (syncTask.deleteItems.size() > 0)) {
                LogUtils.info("AllChangeSyncTask", "没有要上传的数据但是有数据删除");
                BookmarkSyncClient.downloadBookmarksDelayed(context, syncTask.downloadFallbackCallback);
            } else {
                // 如果没有待处理的则下载全部数据
                LogUtils.info("AllChangeSyncTask", "没有要上传的数据就对比版本下载全部数据");
                BookmarkSyncClient.downloadBookmarksDelayed(context, syncTask.downloadAllCallback);
            }
        }
        super.onPostExecute(integer);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runSync(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Because AsyncTask is used here without type parameters, the Integer returned by runSync
        // arrives as an Object and is cast back.
        onSyncFinished((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
