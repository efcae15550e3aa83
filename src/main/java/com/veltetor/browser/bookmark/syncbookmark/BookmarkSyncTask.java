/*
 * Drives one bookmark sync run. startSync asks BookmarkSyncClient for the server's sync version
 * and hands the reply to a VersionCheckResponse. That handler and the other response handlers are
 * each built around this task, so each of them gets its item lists, cleanIds, pendingCount and the
 * caller's Handler. When a login is needed, loginAndRetry signals the Handler and starts an
 * automatic login answered by a SyncMessageHandler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.os.Handler;

import com.veltetor.accountmanger.AutoLogin;
import com.veltetor.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

public class BookmarkSyncTask {
    ArrayList<BookmarkJsonItem> addItems;
    ArrayList<BookmarkJsonItem> editItems;
    ArrayList<BookmarkJsonItem> deleteItems;
    BookmarkItemSender itemSender;
    // how many times loginAndRetry() has run
    private int retryCount;
    Context context;
    JsonHttpResponseHandler fetchHandler;
    // answers every add and edit; also the lock that guards pendingCount
    JsonHttpResponseHandler lock;
    ArrayList<String> cleanIds;
    int pendingCount;
    JsonHttpResponseHandler downloadFallbackCallback;
    JsonHttpResponseHandler responseHandler;
    JsonHttpResponseHandler downloadAllCallback;
    JsonHttpResponseHandler createFolderCallback;
    com.loopj.android.http.AsyncHttpResponseHandler downloadCallback;
    Handler handler;
    private SyncMessageHandler loginCallback;

    public BookmarkSyncTask(final Context context, final Handler handler) {
        this.retryCount = 0;
        this.fetchHandler = new VersionCheckResponse(this);
        this.loginCallback = new SyncMessageHandler(this);
        this.lock = new AddEditResponse(this);
        this.cleanIds = new ArrayList<>();
        this.pendingCount = 0;
        this.downloadFallbackCallback = new VersionDataResponse(this);
        this.responseHandler = new DeleteResponse(this);
        this.downloadAllCallback = new VersionFetchResponse(this);
        this.createFolderCallback = new CreateFolderResponse(this);
        this.downloadCallback = new DownloadResponse(this);
        this.retryCount = 0;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Counts the attempt first so the next startSync sees it, then posts message 2 to the caller's
     * Handler before the login starts.
     */
    final void loginAndRetry() {
        ++this.retryCount;
        this.handler.sendEmptyMessage(2);
        new AutoLogin(this.context, this.loginCallback).startAutoLogin();
    }

    public void startSync() {
        // Allows at most two logins: with retryCount 0 or 1 the version check runs, but after the
        // second loginAndRetry (retryCount 2) it only logs under AllChangeSyncTask and returns
        // without contacting the server.
        if (this.retryCount > 1) {
            LogUtils.info("AllChangeSyncTask", "\u51fa\u73b0\u4e861\u6b21\u4ee5\u4e0a\u7684\u8d26\u6237\u8ba4\u8bc1\u9519\u8bef");
            return;
        }
        BookmarkSyncClient.checkSyncVersion(this.context, this.fetchHandler);
    }
}
