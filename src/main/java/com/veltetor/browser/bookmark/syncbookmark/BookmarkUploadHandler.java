/*
 * Handles the reply to uploading local favourites. On status "true" it marks the root's children
 * clean, stores the returned version as both local and remote, then requests a full download. Any
 * other status shows the server's msg as a toast and posts nothing to the task's handler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BookmarkUploadHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask2 manager;

    BookmarkUploadHandler(BookmarkSyncTask2 manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        manager.handler.sendEmptyMessage(1);
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        LogUtils.info("IniSyncBookMarks", "上传数据到移动文件夹结束");
        try {
            // getString throws when status is missing, which lands in the catch and ends the chain
            // with no message.
            String status = response.getString("status");
            if (status.equals("true")) {
                // This happens before the download; the deletes in uploadBookmarks remove only
                // rows whose dirty column is 0.
                BookmarkDao.markRootChildrenClean(manager.context);
                String version = response.getString("version");
                BookmarkUtils.setRemoteVersion(manager.context, version);
                BookmarkUtils.setLocalVersion(manager.context, version);
                LogUtils.info("IniSyncBookMarks", "下载所有数据");
                BookmarkSyncClient.downloadBookmarks(manager.context, manager.downloadListener);
            } else {
                AppUtils.showToast(manager.context, response.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
