/*
 * Handles the server's reply to adding one bookmark and reports the outcome to a caller blocked on
 * the shared latch. A reply with status "true" stores the new version, writes the returned server
 * id into the local row, clears its dirty flag and sets the shared result. Every callback path
 * counts the latch down.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.veltetor.provider.BookmarkUris;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

final class AddLinkHandler extends JsonHttpResponseHandler {

	final Context context;
	final BookmarkJsonItem item;
	final SyncResult result;
	final String modifiedTime;
	final CountDownLatch latch;

	AddLinkHandler(Context context, BookmarkJsonItem item, SyncResult result, String modifiedTime, CountDownLatch latch) {

		this.context=context;
		this.item=item;
		this.result=result;
		this.modifiedTime=modifiedTime;
		this.latch=latch;

	}

	@Override
	public void onFailure(Throwable e, String response) {
		super.onFailure(e, response);
		Log.d("BookmarkSyncOrSave","add,onFailure,content:"+response);
		latch.countDown();
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		Log.d("BookmarkSyncOrSave","add,onFailure:"+errorResponse.toString());
		latch.countDown();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			String status = response.getString("status");
			// With any other status, result.succeeded is not set here, so addLinkSync returns
			// false.
			if (status.equals("true")) {
				BookmarkSyncOrSave.setBookmarkVersion(context, response);
				String sourceId = response.getString("data");
				Log.d("BookmarkSyncOrSave", "add,url and fid is:" + item.url + "," + sourceId);

				ContentValues values = new ContentValues();
				values.put("sourceid", sourceId);
				values.put("dirty", "0");

				// Only the row that was sent takes this server id, not another unsynced row of the same url.
				context.getContentResolver().update(BookmarkUris.CONTENT_URI, values, "_id=? and sourceid is NULL and deleted=?",
					new String[]{item.localId, "0"});

				result.succeeded = true;
				// When a time is given, the new link is moved to index 0 and stamped one past that
				// time, so "500" becomes "501". The latch is counted down only after this move
				// returns, which puts the move inside the caller's wait.
				if(modifiedTime!=null){
					item.toIndex="0";
					item.serverId="-1";
					long _modifiedTie=Long.parseLong(modifiedTime)+1;
					BookmarkSyncOrSave.moveLinkSync(context, item, _modifiedTie + "",false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			latch.countDown();
		}
	}
}
