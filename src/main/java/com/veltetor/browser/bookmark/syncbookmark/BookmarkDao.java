/*
 * Reads and writes the local bookmark table through the content resolver and marks rows for the
 * sync layer. Local changes set dirty to 1 and stamp modified. Deletions only set deleted, and
 * updateBookmark writes the prior title and url into sync3 and sync4. getPendingChanges groups
 * dirty rows into add, delete and edit lists, while markClean and markRootChildrenClean reset
 * dirty. The batch methods send their operations by the authority string and only print remote or
 * apply failures.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Local data access for the bookmark table behind BookmarkUris.CONTENT_URI; the dirty, deleted,
 * sourceid and sync3/sync4 columns track which rows still need syncing to the server.
 */
public class BookmarkDao {
    private static Uri bookmarkUri = BookmarkUris.CONTENT_URI;
    /**
     * This projection is read by index: 0 is _id, 1 url, 2 title, 8 parent, 9 sourceid, 11
     * deleted, 12 sync5, 13 sync3, 14 sync4 and 15 modified. Reordering it shifts every getString
     * index in the readers of this array.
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
            "modified"
    };

    /**
     * Inserts a dirty link under parent 10000, with to_index taken from the item and sourceid
     * "-1". Rows with sourceid -1 are left out of the add query in getPendingChanges and out of
     * the exists checks.
     */
    public static synchronized int insertBookmarkItem(Context context, BookmarkJsonItem item,String modifiedTime) {

        ContentValues values = new ContentValues();

        values.put("to_index", item.toIndex);//设置属性值
        values.put("dirty", "1");
        values.put("modified",modifiedTime);
        values.put("url", item.url);
        values.put("parent", "10000");
        values.put("title", item.name);
        values.put("sourceid", "-1");
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(bookmarkUri, values);
        int ret = -1;

        return ret;
    }

    /**
     * Inserts a new dirty, non-folder link under parent 10000 and copies url and title into sync4
     * and sync3 as the original values. No sourceid is set, so the row matches the add selection
     * of getPendingChanges. Returns the Uri the provider gives for the new row.
     */
    public static Uri insertBookmark(Context context, String url, String title, String modifiedTime) {

        ContentValues values = new ContentValues();

        values.put("modified", modifiedTime);
        values.put("url", url);
        values.put("title", title);
        values.put("sync4", url);//原始数据
        values.put("sync3", title);//原始数据
        values.put("parent", 10000 + "");

        values.put("folder", 0);
        values.put("dirty", "1");
        values.put("sync5", "");
        Uri resultUri = context.getContentResolver().insert(bookmarkUri, values);
        return resultUri;
    }

    public static Uri updateBookmark(Context context, String url, String title, String id, String oldtitle, String oldurl) {

        String idStr[] = new String[]{id};
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        context.getContentResolver().update(bookmarkUri, values, "_id=?", idStr);
        // The values put from here on reach only the insert below, not the update of row id above.
        values.put("dirty", "1");
        values.put("modified", System.currentTimeMillis() + "");
        values.put("sync3", oldtitle);//原始数据
        values.put("sync4", oldurl);//原始数据
        values.put("sourceid", "-1");
        Uri resultUri = context.getContentResolver().insert(bookmarkUri, values);
        LogUtils.info("BookmarkDao","editrelout:" + resultUri.toString());
        return resultUri;
    }

    // 删除已同步的收藏
    public static void deleteSyncedBookmarks(Context context) {
        // Runs two deletes in one batch: clean links (folder 0, dirty 0) owned by the current
        // account, then clean folders of any account. Rows still dirty are kept, so unsent local
        // changes stay in the table.
        String user = AccountManager.getInstance(context).getUid();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation
                .newDelete(BookmarkUris.CONTENT_URI)
                .withSelection("folder=? and dirty=? and account_name =?", new String[]{"0", "0", user})
                .build());
        ops.add(ContentProviderOperation
                .newDelete(BookmarkUris.CONTENT_URI)
                .withSelection("folder=? and dirty=?", new String[]{"1", "0"})
                .build());
        try {
            context.getContentResolver().applyBatch("com.veltetor_news_phone", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears dirty on the single row with this _id. All three queries in getPendingChanges require
     * dirty 1, so none of them picks this row up again.
     */
    public static void markClean(Context context, String _id) {
        ContentValues values = new ContentValues();
        values.put("dirty", "0");
        String idStr[] = new String[]{_id};
        context.getContentResolver().update(bookmarkUri, values, "_id=?", idStr);
    }

    /**
     * Builds one update per map entry, with the key as _id and the value written to the sort
     * column; an empty map gives an empty batch.
     */
    public static synchronized void saveSortOrder(Context mContext, HashMap<String, String> sortMap) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            ops.add(ContentProviderOperation
                    .newUpdate(BookmarkUris.CONTENT_URI)
                    .withSelection("_id=? ", new String[]{entry.getKey()})
                    .withValue("sort", entry.getValue())
                    .build());
            Log.d("saveSortToDb", "id and sort is :" + entry.getKey() + "," + entry.getValue());
        }

        try {
            mContext.getContentResolver().applyBatch("com.veltetor_news_phone", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Soft-deletes each _id in the set by setting deleted and dirty to 1 and stamping modifedTime,
     * the same stamp deleteMarkedLinks later selects on. The rows stay in the table until the
     * server delete succeeds. The caller's set is emptied before the batch is applied.
     */
    public static void markDeleted(Context mContext, HashSet<String> delItems,String modifedTime) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        Iterator<String> it = delItems.iterator();
        ContentValues values = new ContentValues();
        while (it.hasNext()) {
            values.put("deleted", "1");
            values.put("dirty", "1");
            values.put("modified", modifedTime);
            String _id = it.next();
            ops.add(ContentProviderOperation
                    .newUpdate(bookmarkUri)
                    .withSelection("_id=?", new String[]{_id})
                    .withValues(values)
                    .build());
            values.clear();
        }
        delItems.clear();

        try {
            mContext.getContentResolver().applyBatch("com.veltetor_news_phone", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when at least one live link (not a folder, not deleted) under parentId has
     * exactly this title. Rows with sourceid -1 are left out, while rows with a null sourceid
     * still count. The cursor is closed on every path.
     */
    public static boolean existsWithTitle(Context context, String title,String parentId) {
        boolean result = false;
        Cursor cursor = null;
        String whereClause = "title=? and folder=?  and deleted=?  and (sourceid !=-1 or sourceid is null) and parent =?";

        String[] selectionArgs = new String[]{title, "0", "0", parentId};

        try {
            cursor = context.getContentResolver().query(bookmarkUri, null, whereClause, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Does the same check as existsWithTitle, matched on url instead of title.
     */
    public static boolean existsWithUrl(Context context, String url, String parentId) {
        boolean result = false;
        Cursor cursor = null;
        String whereClause = "url=? and folder=?  and deleted=?  and (sourceid !=-1 or sourceid is null) and parent =?";

        String[] selectionArgs = new String[]{url, "0", "0", parentId};

        try {
            cursor = context.getContentResolver().query(bookmarkUri, null, whereClause, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Clears dirty on non-folder rows under parent 10000 that have no sourceid but do have an
     * account_name, and returns how many rows changed. Those rows then drop out of the add list of
     * getPendingChanges.
     */
    public static int markRootChildrenClean(Context context) {
        String whereClause = "parent = ? and folder = ? and sourceid IS NULL and account_name is not null";
        String[] selectionArgs = new String[]{"10000", "0"};

        ContentValues values = new ContentValues();
        values.put("dirty", "0");

        int result = context.getContentResolver().update(bookmarkUri, values, whereClause, selectionArgs);
        LogUtils.info("BookmarkDao","更新条目是" + result);
        return result;
    }

    /**
     * Only when logged in, inserts a dirty link for index 0 with sourceid "-1" and modified set
     * one past the given time, so "500" becomes "501". syncDirtyBefore only takes rows stamped
     * strictly below its time, so a pre-sync run with the original time leaves this row out.
     * modifiedTime must parse as a long.
     */
    public static synchronized void insertBookmarkAtTop(Context mContext, String url, String title, String modifiedTime) {

        if(AccountManager.getInstance(mContext).isLoggedIn()){

            ContentValues values = new ContentValues();

            long modifiedOfNew = Long.parseLong(modifiedTime)+1;
            values.put("to_index", "0");//设置属性值
            values.put("dirty", "1");
            values.put("modified", modifiedOfNew + "");
            values.put("url", url);
            values.put("parent", "10000");
            values.put("title", title);
            values.put("sourceid", "-1");
            ContentResolver resolver = mContext.getContentResolver();
            resolver.insert(bookmarkUri, values);
        }

    }


    /**
     * Builds up to three lists of dirty rows, each put in the map only when non-empty. "add" holds
     * live links with no sourceid, "del" holds deleted rows that have a sourceid, and "edit" holds
     * live rows that have one. A deleted row with no sourceid falls in none of them, and the map
     * is empty when nothing is dirty.
     */
    public static HashMap<String, ArrayList<BookmarkJsonItem>> getPendingChanges(Context context) {

        HashMap<String, ArrayList<BookmarkJsonItem>> changesMap = new HashMap<String, ArrayList<BookmarkJsonItem>>();
        String editStrAdd = "dirty=? and sourceid IS NULL and deleted=? and folder=?";

        Cursor c1 = context.getContentResolver().query(bookmarkUri, columns, editStrAdd,
                new String[]{"1", "0", "0"}, null);

        LogUtils.info("BookmarkDao", "新增加:");
        // The cursors c1, c2 and c3 are closed once read.
        if (c1.getCount() > 0) {

            ArrayList<BookmarkJsonItem> itemsAdd = new ArrayList<BookmarkJsonItem>();

            while (c1.moveToNext()) {
                BookmarkJsonItem item = new BookmarkJsonItem();
                String _id = c1.getString(0);
                LogUtils.info("BookmarkDao", "_id:" + _id);
                String title = c1.getString(2);
                String url = c1.getString(1);
                String parentId = c1.getString(8);
                // Column 12 is sync5, which is used here as the parent's name.
                String parentName = c1.getString(12);

                item.name = title;
                item.url = url;
                item.localId = _id;
                //parentId=10001 表示根节点
                if (parentId.equals("10001")) {
                    // The root is sent as parent "0" with an empty parent name.
                    parentId = "0";
                    parentName = "";
                }
                item.parentId = parentId;
                item.parentName = parentName;

                itemsAdd.add(item);
            }
            changesMap.put("add", itemsAdd);
        }
        c1.close();

        String editStrDel = "deleted=? and sourceid IS NOT NULL and dirty=?";

        Cursor c2 = context.getContentResolver().query(bookmarkUri, columns, editStrDel,
                new String[]{"1", "1"}, null);

        LogUtils.info("BookmarkDao", "要删除:");

        if (c2.getCount() > 0) {

            ArrayList<BookmarkJsonItem> itemsDel = new ArrayList<BookmarkJsonItem>();

            while (c2.moveToNext()) {
                BookmarkJsonItem item = new BookmarkJsonItem();
                String _id = c2.getString(0);
                item.localId = _id;
                LogUtils.info("BookmarkDao", "_id:" + _id);
                String title = c2.getString(2);
                String url = c2.getString(1);
                String parentId = c2.getString(8);
                // Column 9 is sourceid, the id the server assigned, carried here as serverId.
                String serverId = c2.getString(9);
                String parentName = c2.getString(12);


                item.name = title;
                item.url = url;
                item.parentId = parentId;
                item.serverId = serverId;
                item.parentName = parentName;

                itemsDel.add(item);
            }

            changesMap.put("del", itemsDel);
        }
        c2.close();

        // Uses the same selection text as the delete query but with deleted 0, which selects live
        // rows that already have a sourceid and changed locally.
        String editStrEdit = "deleted=? and sourceid IS NOT NULL and dirty=?";

        Cursor c3 = context.getContentResolver().query(bookmarkUri, columns, editStrEdit,
                new String[]{"0", "1"}, null);

        LogUtils.info("BookmarkDao", "要修改:");

        if (c3.getCount() > 0) {

            ArrayList<BookmarkJsonItem> itemsEdit = new ArrayList<BookmarkJsonItem>();

            while (c3.moveToNext()) {
                BookmarkJsonItem item = new BookmarkJsonItem();
                item.localId = c3.getString(0);
                LogUtils.info("BookmarkDao", "_id:" + item.localId);
                String title = c3.getString(2);
                String url = c3.getString(1);
                String parentId = c3.getString(8);
                String serverId = c3.getString(9);
                // Columns 13 and 14 are sync3 and sync4, which updateBookmark fills with the title
                // and url from before the edit.
                String oldtitle = c3.getString(13);
                String oldurl = c3.getString(14);
                String parentName = c3.getString(12);

                item.name = title;
                item.url = url;
                item.parentId = parentId;
                item.serverId = serverId;
                item.parentName = parentName;
                item.oldTitle = oldtitle;
                item.oldUrl = oldurl;

                itemsEdit.add(item);

            }

            changesMap.put("edit", itemsEdit);

        }
        c3.close();

        return changesMap;

    }
}
