/*
 * Pushes local bookmark changes to the server one request at a time and blocks the calling thread
 * until each reply arrives or two seconds pass. Each add, edit, move or delete call creates a
 * CountDownLatch and SyncResult and hands them to a response handler. The handler updates the
 * local table, counts the latch down and marks the result on success. Before a new change is sent,
 * syncDirtyBefore can replay older dirty rows in modified order, and the change is skipped if that
 * replay stops early.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.utils.AppUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkSyncOrSave {

	/**
	 * Same projection as BookmarkDao.columns plus to_index at index 16, which syncDirtyBefore
	 * reads.
	 */
	public static final String[] columns = new String[]{
		"_id",
		"url",
		"title",
		"favicon",
		"thumbnail",
		"touch_icon",
		"folder",
		"position",
		"parent",
		"sourceid",
		"dirty",
		"deleted",
		"sync5",
		"sync3",
		"sync4",
		"modified",
		"to_index"};

	// 1.添加操作同步
	// 2.修改操作同步
	// 3.删除操作同步
	// 4.移动操作同步

	//同步删除
	public static boolean deleteLinkSync(final Context context, final BookmarkJsonItem item) {

		// Unlike the other sync methods, this one does not check login or network. It returns true
		// only when the handler reports success within two seconds. A reply that arrives later can
		// still delete rows locally after false has been returned.
		boolean result = false;
		final CountDownLatch latch = new CountDownLatch(1);
		final SyncResult syncResult = new SyncResult();

		BookmarkSyncClient.deleteBookmarkOnServer(context, item, new DeleteLinkHandler(latch, context, item, syncResult));

		try {
			if (latch.await(2, TimeUnit.SECONDS)) {
				if (syncResult.succeeded) {
					return true;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;

	}

	//同步移动
	public static boolean moveLinkSync(Context context,final BookmarkJsonItem item, final String modifiedTime,boolean needSyncBefore) {

		// Returns false without sending a request when there is no login or no network, or when
		// the optional pre-sync of rows older than modifiedTime stops early.
		boolean result = false;

		if (AccountManager.getInstance(context).isLoggedIn() && AppUtils.isNetworkAvailable(false)) {

			//没同步上，直接返回
			boolean syncFailed = false;
			if (needSyncBefore) {
				syncFailed = !syncDirtyBefore(context, modifiedTime);
			}
			if (syncFailed) {
				Log.d("BookmarkSyncOrSave", "move,sync failed,just return!");
				return result;
			}
			else {

				final CountDownLatch latch = new CountDownLatch(1);
				final SyncResult syncResult = new SyncResult();

				Log.d("BookmarkSyncOrSave", "move start!" );
				BookmarkSyncClient.moveBookmarkOnServer(context,item, new MoveLinkCallback(latch, context, item, modifiedTime, syncResult));

				try {
					if (latch.await(2, TimeUnit.SECONDS)) {
						if (syncResult.succeeded) {
							result = true;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			Log.d("BookmarkSyncOrSave", "moveLink,not login,just return!");
		}

		return result;

	}

	//根据服务器id修改url和title
	public static boolean editLinkSync(final Context context, final BookmarkJsonItem item,boolean needSyncBefore) {

		// The pre-sync cutoff is item.modifiedTime rather than a separate argument, so the item
		// must carry its stamp when needSyncBefore is true.
		boolean result = false;
		if (AccountManager.getInstance(context).isLoggedIn() && AppUtils.isNetworkAvailable(false)) {
			boolean syncFailed = false;
			//没同步上，直接返回
			if (needSyncBefore) {
				syncFailed = !syncDirtyBefore(context, item.modifiedTime);
			}

			if (syncFailed) {
				Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
				return result;
			}
			else {
				final CountDownLatch latch = new CountDownLatch(1);
				final SyncResult syncResult = new SyncResult();

				BookmarkSyncClient.editBookmarkOnServer(context, item, new SaveLinkCallback(context, item, syncResult, latch));

				try {
					if (latch.await(2, TimeUnit.SECONDS)) {

						if (syncResult.succeeded) {
							result = true;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			Log.d("BookmarkSyncOrSave", "editLink,not login,just return!");
		}

		return result;

	}

	/**
	 * modifiedTime serves twice: as the pre-sync cutoff and, when not null, as the base time
	 * AddLinkHandler uses to move the new link to the top. syncDirtyBefore passes null, so
	 * replayed adds are not moved.
	 */
	public static boolean addLinkSync(final Context context, final BookmarkJsonItem bookmarkItem, boolean needSyncBefore, final String modifiedTime) {

		boolean result = false;
		if (AccountManager.getInstance(context).isLoggedIn() && AppUtils.isNetworkAvailable(false)) {

			boolean syncFailed = false;
			//没同步上，直接返回
			if (needSyncBefore) {
				syncFailed = !syncDirtyBefore(context, modifiedTime);
			}

			if (syncFailed) {
				Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
				return result;
			}
			else {
				final CountDownLatch latch = new CountDownLatch(1);
				final SyncResult syncResult = new SyncResult();

				BookmarkSyncClient.addBookmarkOnServer(context, bookmarkItem, new AddLinkHandler(context, bookmarkItem, syncResult, modifiedTime, latch));

				try {
					if (latch.await(2, TimeUnit.SECONDS)) {
						if (syncResult.succeeded) {
							result = true;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
		else {
			Log.d("BookmarkSyncOrSave", "add,not login,just return!");
		}

		return result;

	}

	//同步之前的所有dirty记录,返回true表示继续以下流程
	public static boolean syncDirtyBefore(final Context context, String modifiedTime) {

		// Replays dirty non-folder rows other than _id 10000 whose modified is below modifiedTime,
		// oldest first, and routes each by its state. A deleted row without a sourceid is removed
		// locally, and a deleted row with one is deleted on the server. A row with no sourceid is
		// added. A row with no old title or url is moved if to_index is set, and any other row is
		// edited. The walk stops at the first failure and leaves later rows dirty. It returns true
		// only when every row went through or none matched. The inner calls pass needSyncBefore
		// false, which keeps them from re-entering this method.
		boolean result = false;

		//之前的所有dirty都要处理
		String whereClause = "dirty=? and _id != 10000 and folder !=1 and modified < " + modifiedTime;
		String[] selectionArgs = new String[]{"1"};

		//修改时间进行排序
		String orderBy = "modified";
		Cursor cursor = context.getContentResolver().query(BookmarkUris.CONTENT_URI, columns, whereClause, selectionArgs, orderBy);

		boolean fetchSuccess = false;
		int count = cursor.getCount();
		if (count > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BookmarkJsonItem item = new BookmarkJsonItem();
				item.localId = cursor.getString(0);
				item.parentId = cursor.getString(8);
				item.parentName = cursor.getString(12);
				item.name = cursor.getString(2);
				item.url = cursor.getString(1);
				item.oldTitle = cursor.getString(13);
				item.oldUrl = cursor.getString(14);

				item.serverId = cursor.getString(9);
				String deleteStr = cursor.getString(11);
				item.toIndex = cursor.getString(16);
				item.modifiedTime = cursor.getString(15);

				// A row that never got a sourceid and is marked deleted needs no request, so it is
				// just removed from the table.
				if (item.serverId == null && deleteStr.equals("1")) {
					context.getContentResolver().delete(BookmarkUris.CONTENT_URI, "_id =?", new String[]{item.localId});
					fetchSuccess = true;
				}
				else if (deleteStr.equals("1") && item.serverId != null) {
					fetchSuccess = deleteLinkSync(context, item);
				}
				else if (item.serverId == null) {
					fetchSuccess = addLinkSync(context, item, false, null);
				}
				else if (item.oldTitle == null && item.oldUrl == null) {
					//move
					if (item.toIndex != null) {
						fetchSuccess = moveLinkSync(context, item, item.modifiedTime, false);
					} else {
						// nothing to send for this row
						fetchSuccess = true;
					}
				}
				else {
					//修改
					fetchSuccess = editLinkSync(context, item, false);
				}

				if (!fetchSuccess) {
					break;

				}
				else {
					cursor.moveToNext();
				}

			}
			if (fetchSuccess) {
				result = true;
			}

		}
		else {
			//没有dirty，不需要同步
			Log.d("BookmarkSyncOrSave", "No need sync,just return!");
			result = true;
		}
		cursor.close();
		return result;
	}


	/**
	 * After an optional pre-sync up to the current time, sends a server delete for each dirty
	 * deleted row stamped exactly modifiedTime, the stamp markDeleted writes, and stops at the
	 * first failure. Returns true when every delete succeeds or no row matches. Returns false when
	 * logged out, offline, or when the pre-sync stops early.
	 */
	public static boolean deleteMarkedLinks(final Context mContext, final String modifiedTime,boolean needSyncBefore) {

		boolean result = false;
		if (AccountManager.getInstance(mContext).isLoggedIn() && AppUtils.isNetworkAvailable(false)) {

			boolean syncFailed = false;
			//没同步上，直接返回
			if (needSyncBefore) {
				syncFailed = !syncDirtyBefore(mContext, (System.currentTimeMillis()) + "");
			}

			if (syncFailed) {
				Log.d("BookmarkSyncOrSave", "add,sync failed,just return!");
				return result;
			}
			else {
				String editStrDel = "deleted=? and sourceid IS NOT NULL and dirty=? and modified=?";

				Cursor c2 = mContext.getContentResolver().query(BookmarkUris.CONTENT_URI, BookmarkDao.columns, editStrDel,
					new String[]{"1", "1",modifiedTime}, null);

				if (c2.getCount() > 0) {

					boolean success = false;
					c2.moveToFirst();
					while (!c2.isAfterLast()) {

						BookmarkJsonItem item = new BookmarkJsonItem();
						String title = c2.getString(2);
						String url = c2.getString(1);
						String parentId = c2.getString(8);
						String serverId = c2.getString(9);
						String parentName = c2.getString(12);

						item.name = title;
						item.url = url;
						item.parentId = parentId;
						item.serverId = serverId;
						item.parentName = parentName;

						success = deleteLinkSync(mContext, item);

						if (!success) {
							break;
						}
						else {
							c2.moveToNext();
						}
					}
					if (success) {
						result = true;
					}

				}
				else {
					result = true;

				}
				c2.close();

			}

		}
		else {
			Log.d("BookmarkSyncOrSave", "delLinks,not login,just return!");
		}

		return result;
	}
	
	 /**
	  * Copies the reply's version into both the local and the remote version. A reply without a
	  * version field makes getString throw JSONException, which is printed, and neither version is
	  * set.
	  */
	 static void setBookmarkVersion(Context context,JSONObject response){
			try {
				String version = response.getString("version");
				if(version!=null){
					Log.d("BookmarkSyncOrSave", "setBookmarkVer,ver is:"+version);
					BookmarkUtils.setLocalVersion(context, version);
					BookmarkUtils.setRemoteVersion(context, version);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}




}
