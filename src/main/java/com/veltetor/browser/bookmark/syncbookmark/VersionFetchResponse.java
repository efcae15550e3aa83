/*
 * Handles a version check for a download-only refresh. When the server version matches the local
 * one, it sends message 0, records the sync time and skips the download. Otherwise it saves the
 * new version as both local and remote and schedules a delayed download through downloadCallback.
 * Rejected replies send message 2 and start auto-login, and network failures send message 1.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import com.veltetor.AppSettings;
import com.veltetor.accountmanger.AutoLogin;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VersionFetchResponse extends com.loopj.android.http.JsonHttpResponseHandler {
    final BookmarkSyncTask syncTask;

    VersionFetchResponse(BookmarkSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        LogUtils.info("AllChangeSyncTask", "版本获取错误:" + errorResponse);
        syncTask.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            if (response.getString("status").equals("true")) {
                String mversion = response.getString("version");
                if (mversion.equals(BookmarkUtils.getLocalVersion(syncTask.context))) {
                    // 相等
                    syncTask.handler.sendEmptyMessage(0);
                    LogUtils.info("AllChangeSyncTask", "与本地版本完全一致，不下载");
                    AppSettings.getInstance().setLastSyncTime(System.currentTimeMillis());
                    // 不相等
                } else {
                    // Both versions are stored before the download runs, so they are already
                    // recorded even if the download later fails.
                    BookmarkUtils.setLocalVersion(syncTask.context, mversion);
                    BookmarkUtils.setRemoteVersion(syncTask.context, mversion);
                    BookmarkSyncClient
                            .downloadBookmarksDelayed(syncTask.context, syncTask.downloadCallback);
                    LogUtils.info("AllChangeSyncTask", "与本地版本不一致，现在开始下载");
                }
            } else {
                syncTask.handler.sendEmptyMessage(2);
                new AutoLogin(syncTask.context).startAutoLogin();
            }
        } catch (JSONException e) {
            // A missing "status" or "version" key is only printed, and the handler receives no
            // message.
            e.printStackTrace();
        }
        super.onSuccess(statusCode, response);
    }

}
