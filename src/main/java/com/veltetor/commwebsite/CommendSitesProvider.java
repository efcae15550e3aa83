/*
 * Content provider over the SQLite table "commendtable", reached under the authority
 * "com.veltetor_news.commend.provider". The UriMatcher maps "commendtable" to code 1 for the whole
 * table and "commendtable/#" to code 2 for one row by _id; query, getType and update branch on
 * these codes, while delete and insert ignore them. The database comes from DatabaseHelper in
 * onCreate, so every other method depends on onCreate having run first. Writes call notifyChange,
 * so cursors whose notification URI was set in query can reload.
 */
package com.veltetor.commwebsite;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.database2.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CommendSitesProvider extends ContentProvider {
    /**
     * Set in onCreate and null until then.
     */
    DatabaseHelper dbHelper;
    /**
     * Match codes: 1 for the table URI and 2 for a single row; any other URI yields
     * UriMatcher.NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Maps every exposed column to itself; once it is set on the query builder, a projection
     * naming any column not listed here makes the query throw.
     */
    private static HashMap<String, String> projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.veltetor_news.commend.provider", "commendtable", 1);
        uriMatcher.addURI("com.veltetor_news.commend.provider", "commendtable/#", 2);
        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("id", "id");
        projectionMap.put("title", "title");
        projectionMap.put("link", "link");
        projectionMap.put("icon", "icon");
        projectionMap.put("isDelAbled", "isDelAbled");
        projectionMap.put("isDeskTop", "isDeskTop");
        projectionMap.put("siteIndex", "siteIndex");
        projectionMap.put("isAddByUser", "isAddByUser");
        projectionMap.put("page", "page");
        projectionMap.put("isNew", "isNew");
        projectionMap.put("isDeledByUser", "isDeledByUser");
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // All operations share one transaction, so if any of them throws out of super.applyBatch,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //记入返回受影响的行数
        int count = 0;
        // The URI is not used to pick rows; selection alone decides which rows are deleted, and a
        // null selection deletes every row.
        count = db.delete("commendtable", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            //获取全部该数据表中的行
            case 1:
                type = "vnd.android.cursor.dir/commendtablelist";
                break;

            case 2:
                type = "vnd.android.cursor.item/commendtablelist";
                break;

            default:
                type = "错误的URI类型";
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri rowUri = uri;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // replace 和 insertWithOnConfilict(conflictReplace)作用一样
            // 检测到事先主键冲突则替换，否则直接插入
            long rowid = database.replace("commendtable", null, values);
            // replace returns -1 on failure, so the row URI is built and the change notified only
            // for a positive id; otherwise the passed URI is returned unchanged.
            if(rowid > 0){
                rowUri = ContentUris.withAppendedId(CommendContract.commendTableUri, rowid);
                getContext().getContentResolver().notifyChange(rowUri, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the framework the provider started; no database is opened here.
        dbHelper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        //选择数据表
        switch (uriMatcher.match(uri)) {
            case 1:
                sqLiteQueryBuilder.setTables("commendtable");
                sqLiteQueryBuilder.setProjectionMap(projectionMap);
                break;
            case 2:
                sqLiteQueryBuilder.setTables("commendtable");
                sqLiteQueryBuilder.setProjectionMap(projectionMap);
                // Code 2 restricts rows to the _id from the second path segment, e.g.
                // ".../commendtable/7" adds "_id=7"; the "#" pattern has already made sure it is
                // numeric.
                sqLiteQueryBuilder.appendWhere("_id"+"="+uri.getPathSegments().get(1));
                break;

            default:
                break;
        }
        // 如果没有指定语句， 则使用默认的排序语句
        String orderBy = "siteIndex desc";
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
        //将ContentProvider 与 ContentResolver 关联起来。
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = 0;
        // Only the whole-table URI (code 1) updates anything; a single-row or unmatched URI
        // changes nothing and returns 0.
        if(getType(uri).equals("vnd.android.cursor.dir/commendtablelist")){
            count = (int) database.update("commendtable", values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

}
