/*
 * Client for the downloads content provider. It inserts requests, queries rows wrapped in
 * ColumnIndexCursor, and updates rows to mark them deleted, pause, resume, retry or rename them,
 * using OR-joined _id selections. baseUri sets where queries, updates and deleteRows go, and
 * setAllDownloads switches it. Pause, resume, retry and rename first query the ids and stop unless
 * every returned row has an accepted status; a single update over the same selection follows. The
 * two mark-deleted methods can also remove the local file named in the row's _data column.
 */
package com.veltetor.downloadprovider.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.veltetor.utils.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DownloadManager {

    /**
     * enqueue always inserts into CONTENT_URI, and markUriDeleted reads file paths through
     * ALL_DOWNLOADS_URI, whatever this field holds.
     */
    private Uri baseUri = DownloadsContract.CONTENT_URI;

    static final String[] DEFAULT_PROJECTION = {
            "_id",
            "title",
            "description",
            "uri",
            "mimetype",
            "total_bytes",
            "local_uri",
            "status",
            "reason",
            "current_bytes",
            "lastmod",
            "visibility"
    };

    /**
     * Columns that query requests. Unlike DEFAULT_PROJECTION, it includes destination, hint and
     * _data and leaves out local_uri and reason.
     */
    private static final String[] FULL_PROJECTION = {
            "_id",
            "title",
            "description",
            "uri",
            "mimetype",
            "total_bytes",
            "status",
            "current_bytes",
            "lastmod",
            "destination",
            "hint",
            "_data",
            "visibility"
    };

    static final Set<String> ALLOWED_QUERY_COLUMNS = new HashSet<String>(Arrays.asList(
            "_id",
            "total_bytes",
            "status",
            "reason",
            "current_bytes",
            "lastmod",
            "visibility"));

    private ContentResolver resolver;
    private String packageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    public DownloadManager(Context context) {
        this.resolver = context.getContentResolver();
        this.packageName = context.getPackageName();
    }

    /**
     * Emits one "_id = ?" per id, joined by OR; for example, ids {4, 9} give "(_id = ? OR _id = ?
     * )". Pair it with buildSelectionArgs so the placeholders and arguments line up. An empty
     * array gives "()".
     */
    static String buildIdSelection(long[] ids) {
        StringBuilder selection = new StringBuilder();
        selection.append("(");
        for (int x = 0; x < ids.length; x++) {
            if (x > 0) {
                selection.append("OR ");
            }
            selection.append("_id");
            selection.append(" = ? ");
        }
        selection.append(")");
        return selection.toString();
    }

    /**
     * Converts each id to decimal text in the same order; for example, {4, 9} becomes ["4", "9"].
     */
    static String[] buildSelectionArgs(long[] ids) {
        final String[] args = new String[ids.length];
        for (int x = 0; x < ids.length; x++) {
            args[x] = Long.toString(ids[x]);
        }
        return args;
    }

    /**
     * Sets deleted to 1 on every row whose uri equals downloadUri and returns the number of rows
     * changed. A null or empty uri changes nothing and returns 0.
     */
    public int markUriDeleted(boolean deleteFile, String downloadUri) {
        int updateCount = 0;
        if (!TextUtils.isEmpty(downloadUri)) {
            String[] selectionColumns = new String[]{
                    "_id",
                    "_data"};
            String selection = "uri = ?";
            String[] selectionArgs = new String[]{downloadUri};

            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            updateCount = resolver.update(baseUri, values, selection, selectionArgs);

            // The file lookup runs only after the update changed rows, and only the first matching
            // row's file is removed, even when several rows share the uri.
            if (updateCount > 0 && deleteFile) {
                Cursor cursor = resolver.query(DownloadsContract.ALL_DOWNLOADS_URI, selectionColumns, selection, selectionArgs, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                        //删除本地文件
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists() && file.delete()) {
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }
        return updateCount;
    }

    /**
     * Marks rows the same way as markUriDeleted but selects them by id. Null or empty ids throw
     * IllegalArgumentException instead of updating nothing.
     */
    public int markRowsDeleted(boolean deleteFile, long... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("input param 'ids' can't be null");
        }
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        int updateCount = resolver.update(baseUri, values, buildIdSelection(ids), buildSelectionArgs(ids));

        // This runs even when the update changed no rows. It queries each id on its own and
        // deletes the file named in that row's _data.
        if (deleteFile) {
            for (int i = 0; i < ids.length; i++) {
                Uri uri = ContentUris.withAppendedId(baseUri, ids[i]);
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists() && file.delete()) {
                                Log.d("ggg", "markRowDeleted 删除文件成功");
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }
        return updateCount;
    }

    /**
     * Removes the rows outright, whereas the mark methods only set deleted. It returns the
     * provider's count of deleted rows.
     */
    public int deleteRows(long... ids) {
        if (ids == null || ids.length == 0) {
            // called with nothing to delete!
            return 0;
        }
        return this.resolver.delete(baseUri, buildIdSelection(ids), buildSelectionArgs(ids));
    }

    /**
     * Returns the new row id taken from the last segment of the inserted URI; for example,
     * ".../42" gives 42. It returns 0 if insert returns null or throws IllegalArgumentException or
     * SecurityException.
     */
    public long enqueue(DownloadRequest request) {
        ContentValues values = request.toContentValues(packageName);
        Uri downloadUri;
        long id = 0;
        try {
            downloadUri = resolver.insert(DownloadsContract.CONTENT_URI, values);

            if (downloadUri != null) {
                id = Long.parseLong(downloadUri.getLastPathSegment());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Runs the Query with FULL_PROJECTION against baseUri. It returns null when the provider gives
     * no cursor.
     */
    public Cursor query(Query query) {
        Cursor cursor = query.runQuery(resolver, FULL_PROJECTION, baseUri);
        if (cursor == null) {
            return null;
        }

        return new ColumnIndexCursor(cursor, baseUri);
    }

    /**
     * Renames only if every row for the ids has status 8. Then, for file URIs only, it writes the
     * new title and _data path and renames the file inside its current directory.
     */
    public void renameDownload(String name, String uriStr, long... ids) {
        Cursor cursor = query(new Query().setFilterById(ids));
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                if (status != 8) {
                    // Returning here still runs the finally block, so the cursor gets closed.
                    return;
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        //rename db
        final Uri uri = Uri.parse(uriStr);
        if (uri.getScheme().equals("file")) {
            final String path = uri.getPath();
            final File currentFile = new File(path);
            try {
                String newUriStr = uriStr.substring(0, uriStr.lastIndexOf("/")) + "/" + name;
                String newPath = newUriStr;
                if (newUriStr.indexOf("file:///") >= 0) {
                    newPath = newUriStr.substring(newUriStr.indexOf("file:///") + 7, newUriStr.length());
                }
                ContentValues values = new ContentValues();
                values.put("title", name);
                values.put("_data", newPath);
                resolver.update(baseUri, values, buildIdSelection(ids), buildSelectionArgs(ids));
            } catch (Exception e) {
                LogUtils.error("reName DB action  in DownloadManager error", e.toString());
            }
            //rename file
            try {
                String filePath = path.substring(0, path.lastIndexOf("/"));
                if (currentFile != null && currentFile.exists()) {
                    currentFile.renameTo(new File(filePath + "/" + name));
                }
            } catch (Exception e) {
                LogUtils.error("reName File action  in DownloadManager error", e.toString());
            }
        }
    }

    /**
     * Sets whether queries go to the all-downloads URI instead of the default one.
     */
    public void setAllDownloads(boolean all) {
        // The switch lasts for every later query, update and deleteRows on this instance.
        if (all) {
            baseUri = DownloadsContract.ALL_DOWNLOADS_URI;
        } else {
            baseUri = DownloadsContract.CONTENT_URI;
        }
    }

    /**
     * Pauses the given downloads if all of them are in status 1 or 2.
     *
     * @param ids the IDs of the downloads to pause
     * @return the number of rows updated, or 0 if any download has another status
     */
    public int pauseDownload(long... ids) {
        // Rows missing from the result are never checked, so ids that match nothing let the update
        // run and change 0 rows.
        Cursor cursor = query(new Query().setFilterById(ids));
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                if (status == 1 || status == 2) {
                    //pause
                } else {
                    return 0;
                }
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        final String selection = buildIdSelection(ids);
        final String[] selectionArgs = buildSelectionArgs(ids);

        ContentValues values = new ContentValues();
        values.put("control", 1);
        values.put("no_integrity", 1);
        return resolver.update(baseUri, values, selection, selectionArgs);
    }

    /**
     * Resumes the given downloads if all of them are paused (status 4).
     */
    public void resumeDownload(long... ids) {
        // Sets status 190 and control 0 only if every returned row has status 4. The updated row
        // count is not returned.
        final Cursor cursor = query(new Query().setFilterById(ids));
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final int status = cursor.getInt(cursor.getColumnIndex("status"));
                if (status != 4) {
                    return;
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("status", 190);
        values.put("control", 0);
        resolver.update(baseUri, values, buildIdSelection(ids), buildSelectionArgs(ids));
    }

    /**
     * Restarts downloads in status 8 or 16 from the beginning.
     */
    public void retryDownload(long... ids) {
        // One row in any status other than 8 or 16 cancels the whole batch.
        final Cursor cursor = query(new Query().setFilterById(ids));
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final int status = cursor.getInt(cursor.getColumnIndex("status"));
                if (status != 8 && status != 16) {
                    return;
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Resets the rows for a fresh start: no bytes read, unknown total size, no local path, and
        // status 190.
        ContentValues values = new ContentValues();
        values.put("current_bytes", 0);
        values.put("total_bytes", -1);
        values.putNull("_data");
        values.put("status", 190);
        resolver.update(baseUri, values, buildIdSelection(ids), buildSelectionArgs(ids));
    }
}
