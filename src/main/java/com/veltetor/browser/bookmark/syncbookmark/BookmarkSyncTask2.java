package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.os.Handler;

import com.veltetor.utils.LogUtils;

public class BookmarkSyncTask2 {

    Context context;
    Handler handler;
    boolean silent;

    private com.loopj.android.http.l initListener = new BookmarkInitHandler(this);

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
        com.normetix.a.b.b(context, initListener);
    }

    /*
     * get sync request response
     */
    com.loopj.android.http.l versionListener = new BookmarkVersionHandler(this);

    com.loopj.android.http.l uploadFolderListener = new BookmarkFolderHandler(this);

    com.loopj.android.http.l uploadListener = new BookmarkUploadHandler(this);

    com.loopj.android.http.f downloadListener = new BookmarkDownloadHandler(this);


}
