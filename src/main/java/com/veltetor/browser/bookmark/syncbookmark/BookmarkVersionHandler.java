/*
 * Handles the sync-version reply in the chain started by BookmarkInitHandler. On status "true" it
 * saves the returned version as both local and remote, then asks the server to create the sync
 * folder, with the task's folder listener handling the reply. Otherwise it posts message 1 to the
 * task's handler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BookmarkVersionHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask2 manager;

    BookmarkVersionHandler(BookmarkSyncTask2 manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        manager.handler.sendEmptyMessage(1);
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        LogUtils.info("IniSyncBookMarks", "请求版本结束:" + response.toString());
        String status = null;
        try {
            status = response.getString("status");
        } catch (JSONException e) {
            manager.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
        if (status != null && status.equals("true")) {

            // optString returns an empty string instead of throwing when version is absent, so the
            // chain still continues.
            String version = response.optString("version");
            BookmarkUtils.setRemoteVersion(manager.context, version);
            BookmarkUtils.setLocalVersion(manager.context, version);
            LogUtils.info("IniSyncBookMarks", "请求创建移动文件夹");
            BookmarkSyncClient.createFolderOnServer(manager.context, manager.uploadFolderListener);

        } else {
            manager.handler.sendEmptyMessage(1);
        }
        // The superclass call comes after the next request has been started.
        super.onSuccess(statusCode, response);
    }
}
