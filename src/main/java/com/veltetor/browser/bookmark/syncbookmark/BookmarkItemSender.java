/*
 * Holds the delete item currently in flight and sends it to the server, with the reply going to
 * the handler given at construction. One sender is reused for each item in turn, as DeleteResponse
 * does through syncTask.itemSender.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

public class BookmarkItemSender {
    final BookmarkSyncTask syncTask;
    BookmarkJsonItem currentItem;
    Context context;
    com.loopj.android.http.JsonHttpResponseHandler responseHandler;

    BookmarkItemSender(BookmarkSyncTask syncTask, Context context, com.loopj.android.http.JsonHttpResponseHandler responseHandler) {
        this.syncTask = syncTask;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    public void send(BookmarkJsonItem item) {
        // currentItem is overwritten on every send, so it only reflects the latest request.
        currentItem = item;
        BookmarkSyncClient.deleteBookmarkOnServer(context, currentItem, responseHandler);
    }

}
