/*
 * Handles the server's reply to moving one link for a caller waiting on latch. Each callback
 * counts the latch down once, the success path from a finally block, and result.succeeded is set
 * only when the reply's status is "true". On that status the reply goes to
 * BookmarkSyncOrSave.setBookmarkVersion and the matching local rows are deleted.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentValues;
import android.content.Context;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import com.veltetor.provider.BookmarkUris;
import com.loopj.android.http.JsonHttpResponseHandler;

final class MoveLinkCallback extends JsonHttpResponseHandler {

    final CountDownLatch latch;
    final Context context;
    final BookmarkJsonItem bookmark;
    final String modifiedTime;
    final SyncResult result;

    MoveLinkCallback(final CountDownLatch latch, final Context context, final BookmarkJsonItem bookmark, final String modifiedTime, final SyncResult result) {
        this.latch = latch;
        this.context = context;
        this.bookmark = bookmark;
        this.modifiedTime = modifiedTime;
        this.result = result;
    }

    /**
     * Both failure paths only log and release the latch, leaving result.succeeded false.
     */
    @Override
    public void onFailure(final Throwable t, final String s) {
        super.onFailure(t, s);
        android.util.Log.d("BookmarkSyncOrSave", "moveLink,onFailure2:" + s);
        this.latch.countDown();
    }

    @Override
    public void onFailure(final Throwable t, final JSONObject jsonObject) {
        super.onFailure(t, jsonObject);
        android.util.Log.d("BookmarkSyncOrSave", "moveLink,onFailure1:" + jsonObject.toString());
        this.latch.countDown();
    }

    @Override
    public void onSuccess(final int n, final JSONObject jsonObject) {
        super.onSuccess(n, jsonObject);
        try {
            // A reply without status throws JSONException, which is only printed; succeeded stays
            // false and the finally still releases the latch.
            if (jsonObject.getString("status").equals("true")) {
                BookmarkSyncOrSave.setBookmarkVersion(this.context, jsonObject);
                android.util.Log.d("BookmarkSyncOrSave", "moveLink,url and index is:" + this.bookmark.url + "," + this.bookmark.toIndex);
                final ContentValues values = new ContentValues();
                values.putNull("to_index");
                values.put("dirty", "0");
                // Matching on both columns limits the delete to rows with this URL whose modified
                // value equals modifiedTime, leaving other rows with the same URL.
                this.context.getContentResolver().delete(BookmarkUris.CONTENT_URI, "url = ? and modified = ?", new String[] { this.bookmark.url, this.modifiedTime });
                this.result.succeeded = true;
                android.util.Log.d("BookmarkSyncOrSave", "move server end,and updatetime is:" + this.modifiedTime);
            }
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
        finally {
            this.latch.countDown();
        }
    }
}
