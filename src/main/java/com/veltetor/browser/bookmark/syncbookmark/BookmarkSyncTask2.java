/*
 * Holds the context, UI handler and silent flag shared by one sync run and by the chain of
 * response handlers it owns. start fetches call stats; the init handler then leads to version
 * check, folder creation, upload and download. Each step starts the next with one of the listeners
 * below and reports progress through numbered messages to the handler.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.os.Handler;

import com.veltetor.utils.LogUtils;

public class BookmarkSyncTask2 {

    Context context;
    Handler handler;
    /**
     * Set only by the three-argument constructor; false otherwise.
     */
    boolean silent;

    /**
     * Field initialisers run before the constructor body, so each handler receives this task
     * before its context and handler are assigned; the handlers read those fields only at callback
     * time.
     */
    private com.loopj.android.http.JsonHttpResponseHandler initListener = new BookmarkInitHandler(this);

    public BookmarkSyncTask2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public BookmarkSyncTask2(Context context, Handler handler, boolean silent) {
        this.context = context;
        this.handler = handler;
        this.silent = silent;
    }

    public void start() {

        LogUtils.info("IniSyncBookMarks", "");
        com.normetix.api.AccountStatusClient.fetchCallStats(context, initListener);
    }

    /*
     * get sync request response
     */
    com.loopj.android.http.JsonHttpResponseHandler versionListener = new BookmarkVersionHandler(this);

    com.loopj.android.http.JsonHttpResponseHandler uploadFolderListener = new BookmarkFolderHandler(this);

    com.loopj.android.http.JsonHttpResponseHandler uploadListener = new BookmarkUploadHandler(this);

    com.loopj.android.http.AsyncHttpResponseHandler downloadListener = new BookmarkDownloadHandler(this);


}
