/*
 * Handles the server reply to the folder-creation request of a sync task. On status "true" it
 * stores the returned folder id and version, then starts a thread that uploads local favourites.
 * Any other status, or a network failure, posts message 1 to the task's handler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.text.TextUtils;

import com.veltetor.AppSettings;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BookmarkFolderHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask2 manager;

    BookmarkFolderHandler(BookmarkSyncTask2 manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        manager.handler.sendEmptyMessage(1);
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        LogUtils.info("IniSyncBookMarks", "请求创建移动文件夹结束");

        String status = null;
        try {
            // A missing status leaves this null, which takes the failure branch below.
            status = response.getString("status");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (status != null && status.equals("true")) {
            String data = null;
            try {
                data = response.getString("data");
                // An empty or missing data field keeps the previously saved sync folder id.
                if (!TextUtils.isEmpty(data)) {
                    AppSettings.getInstance().setSyncFolderId(data);
                    LogUtils.info("IniSyncBookMarks", "data:" + data);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                String version = response.getString("version");
                // Only the remote version is set here; in the chain started by
                // BookmarkVersionHandler, the local version was already stored there.
                BookmarkUtils.setRemoteVersion(manager.context, version);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The upload runs off the callback thread because it queries the bookmark database.
            new Thread(new BookmarkUploadRunnable(this)).start();

        } else {
            manager.handler.sendEmptyMessage(1);
        }

    }
}
