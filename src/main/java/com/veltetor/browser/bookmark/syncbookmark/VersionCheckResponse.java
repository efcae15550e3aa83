/*
 * Handles the version check that opens an upload sync. If the server's version equals the stored
 * local one, it records the sync time and starts an UploadTask with "allsync". If the versions
 * differ, it stores the server version as both local and remote and asks the server to create the
 * sync folder, and that reply continues in createFolderCallback. A non-"true" status is split by
 * isLoginInvalid: an invalid login goes through FavoriteLoginAgain and message 2, and anything
 * else goes through syncTask.loginAndRetry().
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.AppSettings;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckResponse extends com.loopj.android.http.LoginJsonHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    VersionCheckResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        // Unlike the other handlers, this failure callback sends message 1 but does not call the
        // superclass.
        syncTask.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            if (response.getString("status").equals("true")) {
                String mversion = response.getString("version");
                if (mversion.equals(BookmarkUtils.getLocalVersion(syncTask.context))) {
                    // 相等
                    LogUtils.info("AllChangeSyncTask", "与本地版本完全一致，可以直接提交数据........");
                    AppSettings.getInstance().setLastSyncTime(System.currentTimeMillis());
                    new UploadTask(syncTask, syncTask.context).execute("allsync");
                    // 不相等
                } else {
                    LogUtils.info("AllChangeSyncTask", "(一般情况下就是首次)与本地版本不一致，可能文件夹被删除，尝试创建移动文件夹.....");
                    BookmarkUtils.setLocalVersion(syncTask.context, mversion);
                    BookmarkUtils.setRemoteVersion(syncTask.context, mversion);
                    BookmarkSyncClient
                            .createFolderOnServer(syncTask.context, syncTask.createFolderCallback);
                }
            } else {
                // 比较版本失败
                LogUtils.warn("AllChangeSyncTask", "比较版本失败:" + response.toString() + " 增加登陆帐号验证逻辑......");
                if (isLoginInvalid(response)) {
                    FavoriteLoginAgain(syncTask.context, response);
                    syncTask.handler.sendEmptyMessage(2);
                } else {
                    syncTask.loginAndRetry();
                }

            }
        } catch (JSONException e) {
            // A missing "status" or "version" key ends the check here without any message to the
            // handler.
            e.printStackTrace();
        }

        super.onSuccess(statusCode, response);
    }


}
