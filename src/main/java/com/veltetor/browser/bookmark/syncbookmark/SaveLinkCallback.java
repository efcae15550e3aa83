/*
 * Handles the server's reply to saving one link for a caller waiting on latch. Each callback
 * counts the latch down once, the success path from a finally block. result.succeeded becomes true
 * only when the reply's status is "true"; then the reply goes to
 * BookmarkSyncOrSave.setBookmarkVersion and the local row is removed.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import com.veltetor.provider.BookmarkUris;
import com.loopj.android.http.JsonHttpResponseHandler;

final class SaveLinkCallback extends JsonHttpResponseHandler {

    final Context context;
    final CountDownLatch latch;
    final BookmarkJsonItem bookmark;
    final SyncResult result;

    SaveLinkCallback(final Context context, final BookmarkJsonItem bookmark, final SyncResult result, final CountDownLatch latch) {
        this.context = context;
        this.bookmark = bookmark;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onFailure(final Throwable t, final String s) {
        super.onFailure(t, s);
        android.util.Log.d("BookmarkSyncOrSave", "add,onFailure,content:" + s);
        this.latch.countDown();
    }

    @Override
    public void onFailure(final Throwable t, final JSONObject jsonObject) {
        super.onFailure(t, jsonObject);
        android.util.Log.d("BookmarkSyncOrSave", "onFailure:" + jsonObject.toString());
        this.latch.countDown();
    }

    @Override
    public void onSuccess(final int n, final JSONObject jsonObject) {
        super.onSuccess(n, jsonObject);
        try {
            if (jsonObject.getString("status").equals("true")) {
                BookmarkSyncOrSave.setBookmarkVersion(this.context, jsonObject);
                android.util.Log.d("BookmarkSyncOrSave", "editLink,url is:" + this.bookmark.url);
                // Deletes only the row with this localId and a sourceid of -1; a row with any
                // other sourceid is kept.
                this.context.getContentResolver().delete(BookmarkUris.CONTENT_URI, "_id=? and sourceid = -1", new String[] { this.bookmark.localId });
                this.result.succeeded = true;
            }
        }catch (final JSONException ex) {
            ex.printStackTrace();
        }
        finally {
            this.latch.countDown();
        }
    }
}
