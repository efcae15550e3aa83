/*
 * Handles the server's reply to deleting one bookmark and releases the caller waiting on the latch
 * on every path. A reply with status "true" updates the bookmark version, removes the matching
 * local rows and sets the shared result.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.util.Log;

import com.veltetor.provider.BookmarkUris;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteLinkHandler extends JsonHttpResponseHandler {

	final CountDownLatch latch;
	final Context context;
	final BookmarkJsonItem item;
	final SyncResult result;

	DeleteLinkHandler(CountDownLatch latch, Context context, BookmarkJsonItem item, SyncResult result) {
		this.latch=latch;
		this.context=context;
		this.item=item;
		this.result=result;

	}

	@Override
	public void onFailure(Throwable e, String response) {
		super.onFailure(e, response);
		Log.d("BookmarkSyncOrSave","delLink,onFailure,content:"+response);
		latch.countDown();

	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		Log.d("BookmarkSyncOrSave","delLink,onFailure:"+errorResponse.toString());
		latch.countDown();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);

		Log.d("BookmarkSyncOrSave","onSuccess,response:" + response.toString());
		try {
			String status = response.getString("status");
			if (status.equals("true")) {
				BookmarkSyncOrSave.setBookmarkVersion(context,response);

				Log.d("BookmarkSyncOrSave", "delLink,url is:" + item.url);
				// Matches by url, so every row with this url that is marked deleted is removed,
				// not only the one that was sent.
				context.getContentResolver().delete(BookmarkUris.CONTENT_URI, "url=? and deleted=?", new String[]{item.url, "1"});

				result.succeeded = true;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			// Counting down in finally also covers a reply whose status or version field is
			// missing.
			latch.countDown();
		}
	}
}
