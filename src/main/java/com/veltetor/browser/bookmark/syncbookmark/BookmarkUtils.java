/*
 * Converts between the server's bookmark JSON and the local bookmark content provider, and keeps
 * the local and remote version strings in default preferences. handleSyncResponse parses a
 * download into the static pendingItems list through the recursive parseChildren, parseFolder and
 * parseFavorite. uploadBookmarks then replaces non-dirty rows with that list in batched provider
 * operations. buildLocalFavoritesJson works the other way, wrapping unsynced top-level links in
 * one folder object for upload. encodeWithKey is a separate helper that XORs text with a derived
 * key and Base64-encodes the result.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.AppSettings;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.utils.DateFormatUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor.utils.PasswordUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkUtils {

    private static String TAG = "BookmarkSyncUtil";

    /**
     * Column order matters: buildLocalFavoritesJson reads title, url and created by the indices
     * noted here.
     */
    public static final String PROJECTION[] = {
            "_id", // 0
            "url", // 1
            "title", // 2
            "favicon", // 3
            "thumbnail", // 4
            "touch_icon", // 5
            "folder", // 6
            "position", // 7
            "parent", // 8
            "sourceid", // 9
            "created" // 10
    };

    /**
     * Synthetic top-level folder placed first in every download list; top-level folders parsed
     * from the response use its serverId as their parentId.
     */
    private static BookmarkJsonItem createRootItem() {
        BookmarkJsonItem root = new BookmarkJsonItem();
        root.serverId = "10001";
        root.name = "";
        root.url = "";
        root.created = System.currentTimeMillis() + "";
        root.isFolder = "1";
        root.parentId = "10000";
        root.sort = "";
        return root;
    }

    /**
     * Local and remote versions live under separate keys, BookmarkVersion and BookmarkVersionS,
     * and both read as "0" before the first sync.
     */
    public static String getLocalVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("BookmarkVersion", "0");
    }

    @Deprecated
    public static String encode(String str) {
        return encodeWithKey(str, null, false);
    }

    /**
     * Each byte of str in the platform default encoding is XORed with the encrypted key's
     * character at the same index modulo the key length. For example, with a three-character key,
     * byte 4 uses key character 1. The bytes are then Base64-encoded without line breaks and
     * optionally URL-encoded. A null key is replaced before encryption, and an encoding error
     * returns null.
     */
    public static String encodeWithKey(String str, String key, boolean requiredNeedEncode) {
        if (key == null) {
            key = "";
        }
        key = PasswordUtils.encrypt(key);
        byte[] keyBytes = str.getBytes();
        int l_key = key.length();
        int l_byte = keyBytes.length;
        byte[] result = new byte[keyBytes.length];
        for (int i = 0; i < l_byte; i++) {
            // The cast keeps only the low 8 bits of the XOR of the key character and the byte.
            result[i] = (byte) (key.charAt(i % l_key) ^ keyBytes[i]);
        }
        String encodeStr = null;
        try {
            encodeStr = new String(Base64.encode(result, Base64.NO_WRAP), "UTF-8");
            if (requiredNeedEncode)
                encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeStr = null;
        }
        return encodeStr;
    }

    /**
     * commit writes synchronously, so the value is stored before the next sync step reads it.
     */
    public static void setLocalVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("BookmarkVersion", version).commit();
    }

    /**
     * Rewrites the local bookmark table from dataList. The first batch deletes non-dirty links of
     * this account and all non-dirty folders; then every item is inserted, at most 499 operations
     * per batch. Batches are applied in order with a 200 ms pause between them. An exception stops
     * the remaining batches, but earlier ones stay applied. The list must be non-empty so that
     * batch 0 exists.
     */
    public static void uploadBookmarks(final Context context,
                                       final ArrayList<BookmarkJsonItem> dataList, final String user, Handler mHandler) {
        // DataBase Operation
        // delete
        // insert
        // commit
        int sub = 0;
        int bunch = 500;
        int position = -1;
        ArrayList<ArrayList<ContentProviderOperation>> bunchList = new ArrayList<ArrayList<ContentProviderOperation>>();
        int bunch_size = (int) Math.ceil((dataList.size()) / (bunch * 1.0));
        for (int i = 0; i < bunch_size; i++) {
            bunchList.add(new ArrayList<ContentProviderOperation>());
        }
        ArrayList<ContentProviderOperation> list;
        bunchList.get(0).add(ContentProviderOperation.newDelete(BookmarkUris.CONTENT_URI)
                .withSelection("folder=? and dirty=? and account_name=?",
                        new String[]{"0", "0", user}).build());
        bunchList.get(0).add(ContentProviderOperation.newDelete(BookmarkUris.CONTENT_URI)
                .withSelection(
                        "folder=? and dirty=?",
                        new String[]{"1", "0"}).build());
        list = null;
        for (BookmarkJsonItem item : dataList) {
            // Items without a sort value get -1, -2, -3 and so on in list order; items that
            // already have one keep it.
            if (item.sort == null) {
                item.sort = position + "";
                position--;
            }
            ContentValues cv = new ContentValues();
            // Concatenating with "" stores a null field as the text "null" rather than as SQL
            // NULL.
            cv.put("title", "" + item.name);
            cv.put("url", "" + item.url);
            cv.put("folder", "" + item.isFolder);
            cv.put("parent", "" + item.parentId);
            cv.put("sourceid", "" + item.serverId);
            cv.put("created", "" + item.created);
            cv.put("modified", "" + System.currentTimeMillis());
            cv.put("deleted", "0");
            cv.put("account_name", user);
            cv.put("account_type", "");
            // parentName is put as-is and stays null for folders and the root item, which never
            // set it.
            cv.put("sync5", item.parentName);
            cv.put("sort", item.sort);
            // The first item picks up batch 0, which already holds the two deletes.
            if (list == null) {
                list = bunchList.get(sub);
            } else if (list.size() >= (bunch - 1)) {
                sub++;
                // the delete operations and the limit of bunch - 1 per batch can need more batches than estimated
                if (sub >= bunchList.size()) {
                    bunchList.add(new ArrayList<ContentProviderOperation>());
                }
                list = bunchList.get(sub);
            }
            ContentProviderOperation op = ContentProviderOperation.newInsert(BookmarkUris.CONTENT_URI)
                    .withValues(cv).build();
            list.add(op);
        }
        try {
            for (ArrayList<ContentProviderOperation> oplist : bunchList) {
                LogUtils.info(TAG, "" + oplist.size());
                ContentProviderResult[] results = context.getContentResolver().applyBatch(
                        "com.veltetor_news_phone", oplist);
                // Sync times are rewritten after every batch that returned results, so they
                // reflect the last such batch.
                if (results.length > 0) {
                    AppSettings.getInstance().setInitTime(System.currentTimeMillis());
                    String currentTime = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm");
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("bookmarksynctime", currentTime).commit();
                }
                // The pause also runs after the last batch.
                Thread.sleep(200);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
        } catch (OperationApplicationException oae) {
            oae.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Accumulator for the parse helpers. It is replaced at the start of every handleSyncResponse
     * call and set to null only after a successful write.
     */
    public static ArrayList<BookmarkJsonItem> pendingItems;

    /**
     * Only status "true" changes anything. Any exception from parsing or the database step is
     * caught here and only marks sync finished, so the method always returns normally.
     */
    public static void handleSyncResponse(final String data, final Context context,
                                          final String user, Handler mHandler) {
        pendingItems = new ArrayList<BookmarkJsonItem>();
        try {
            Start start = JSON.parseObject(data, Start.class);
            String status = start.getStatus();
            if (status.equals("true")) {
                String version = start.getVersion();
                BookmarkUtils.setLocalVersion(context, version);
                BookmarkUtils.setRemoteVersion(context, version);
                String fav = start.getFav();
                BookmarkJsonItem root = createRootItem();
                // The root goes first, so it is inserted before every parsed item.
                pendingItems.add(0, root);
                parseChildren(fav, "10001", "");
                // Listeners hear that sync finished before uploadBookmarks writes the rows on this
                // same thread.
                BookmarkSyncState.getInstance().setSyncFinished(true);
                uploadBookmarks(context, pendingItems, user, mHandler);
                pendingItems = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            BookmarkSyncState.getInstance().setSyncFinished(true);
        }
    }

    /**
     * Recurses into the folder's children first, so the folder's descendants are added to
     * pendingItems before the folder itself. A folder with an empty name is not added, but its
     * children keep its cid as their parent.
     */
    private static void parseFolder(String id, String encodeValue) {
        Folder folder = JSON.parseObject(encodeValue, Folder.class);
        if (folder != null) {
            String children = folder.getChildren();
            BookmarkJsonItem item = new BookmarkJsonItem();
            item.serverId = folder.getCid();
            item.name = folder.getName();
            item.isFolder = "1";
            item.parentId = id;
            parseChildren(children, folder.getCid(), folder.getName());
            if (!item.name.equals(""))
                pendingItems.add(item);
        }
    }

    /**
     * Links at the top level, where the folder name is empty, get parentId "10000" rather than the
     * root's "10001". Links inside a folder get that folder's cid and name. Example: a link in
     * folder cid 7 named Work gets parent 7 and parentName Work.
     */
    private static void parseFavorite(final String id, final String name, final String fav) {
        Fav favorite = JSON.parseObject(fav, Fav.class);
        if (favorite != null) {
            BookmarkJsonItem item = new BookmarkJsonItem();
            item.serverId = favorite.getId();
            item.name = favorite.getTitle();
            item.url = favorite.getUrl();
            item.created = favorite.getAddtime();
            item.isFolder = "0";
            if (name.equals("")) {
                item.parentId = "10000";
                item.parentName = "";
            } else {
                item.parentId = id;
                item.parentName = name;
            }
            pendingItems.add(item);
        }
    }

    /**
     * Walks one JSON array of mixed link and folder objects; unparseable input returns without
     * adding anything. A child with no type, or one whose parsing throws, stops the loop and skips
     * later siblings. Children of other types are passed over.
     */
    private static void parseChildren(String children, String id, String name) {
        List<Object> list;
        try {
            list = JSON.parseArray(children);
        } catch (Exception e) {
            return;
        }
        for (Object obj : list) {
            String type;
            String what;
            try {
                type = (String) ((JSONObject) obj).get("type");
                // Each child is serialized back to text because the helpers parse from strings.
                what = JSON.toJSONString(obj);
                if (type == null)
                    break;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            if (type.equals("link")) {
                try {
                    parseFavorite(id, name, what);
                } catch (Exception e) {
                    break;
                }
            }
            if (type.equals("folder")) {
                try {
                    parseFolder(id, what);
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    public static String getRemoteVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("BookmarkVersionS", "0");
    }

    public static void setRemoteVersion(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("BookmarkVersionS", version).commit();
    }

    /**
     * Returns a JSON array holding one folder with the sync folder's id and name. Its children are
     * every local link directly under parent 10000 that has no sourceid, is not deleted and has an
     * account name. Returns null when there are no such rows or the sync folder id equals 10000.
     * Example: two rows give "children":[{...},{...}].
     */
    public static String buildLocalFavoritesJson(Context context) {
        String ret = null;
        String param[] = {"10000", "0", "0"};
        Cursor cursor = context.getContentResolver().query(BookmarkUris.CONTENT_URI, BookmarkUtils.PROJECTION,
                "parent = ? and folder = ? and sourceid IS NULL and deleted =? and account_name is not null",
                param, null);

        if (cursor.getCount() > 0) {
            String syncFolderId = AppSettings.getInstance().getSyncFolderId();
            String syncFolderName = AppSettings.getInstance().getSyncFolderName();
            if (!syncFolderId.equals("10000")) {
                StringBuilder allBookmarks = new StringBuilder();
                while (cursor.moveToNext()) {
                    Fav fav = new Fav();
                    fav.setId("");
                    fav.setRemark("");
                    fav.setType("link");
                    fav.setTitle(cursor.getString(2));
                    fav.setUrl(cursor.getString(1));
                    fav.setAddtime(cursor.getString(10));
                    // Each entry is followed by a comma; the substring below drops the final one,
                    // which exists here because the row count is above zero.
                    allBookmarks.append(JSON.toJSONString(fav) + ",");
                }
                ret = "[{\"type\":\"folder\",\"cid\":\"" + syncFolderId + "\",\"name\":\"" + syncFolderName + "\",\"children\":["
                        + allBookmarks.substring(0, allBookmarks.length() - 1) + "],\"addtime\":\""
                        + System.currentTimeMillis() + "\"}]";
            }
        }
        // Closed on every path, including when no JSON was built.
        cursor.close();
        return ret;
    }
}
