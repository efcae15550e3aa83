/*
 * Handles the reply to the request that creates the sync folder on the server, which
 * VersionCheckResponse issues when the versions differ. On a "true" status with a non-empty folder
 * id in "data", it stores the id in AppSettings and starts an UploadTask with "allsync", which
 * resumes the normal upload path. Rejected replies send message 2 and start auto-login, and
 * failures send message 1.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.text.TextUtils;

import com.veltetor.AppSettings;
import com.veltetor.accountmanger.AutoLogin;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CreateFolderResponse extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    CreateFolderResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        syncTask.handler.sendEmptyMessage(1);
        super.onFailure(e, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        LogUtils.info("AllChangeSyncTask", "请求创建移动文件夹结束");
        String status = null;
        try {
            status = response.getString("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (status != null && status.equals("true")) {
            String id = null;
            try {
                id = response.getString("data");
                // A null or empty id ends the handling here: no upload starts and no message is
                // sent.
                if (!TextUtils.isEmpty(id)) {
                    AppSettings.getInstance().setSyncFolderId(id);
                    new UploadTask(syncTask, syncTask.context).execute("allsync");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A "true" status without a "data" key is treated the same as a rejected reply.
                syncTask.handler.sendEmptyMessage(2);
                new AutoLogin(syncTask.context).startAutoLogin();
            }
        } else {
            syncTask.handler.sendEmptyMessage(2);
            new AutoLogin(syncTask.context).startAutoLogin();
        }


    }
}
