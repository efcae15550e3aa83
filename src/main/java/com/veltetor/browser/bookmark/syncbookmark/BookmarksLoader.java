/*
 * Loads one account's bookmarks: rows under parent 10000 that are not deleted and whose sourceid
 * is not -1, highest sort value first. The constructor and the selection setters each add an
 * account_name = ? clause or its argument, so each query goes through limited to accountName.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import java.util.Arrays;

import com.veltetor.provider.BookmarkUris;

public class BookmarksLoader extends CursorLoader {
    public static final String[] PROJECTION;
    private static String SELECTION = null;
    private static String[] selectionArgs = null;
    private static String sortOrder;
    private String userName;
    private String accountName;

    static {
        PROJECTION = new String[] { "_id", "url", "title", "favicon", "thumbnail", "touch_icon", "folder", "position", "parent", "sourceid", "sort", "sync5" };
        SELECTION = "parent = ? and deleted = ? and (sourceid !=-1 or sourceid is null)";
        BookmarksLoader.selectionArgs = new String[] { "10000", "0" };
        BookmarksLoader.sortOrder = "sort desc";
    }

    public BookmarksLoader(final Context context, final String s, final String s2) {
        // Java evaluates these arguments left to right, so buildAccountUri rewrites SELECTION
        // before it is read; the arguments become {"10000", "0", accountName}, one per
        // placeholder.
        super(context, buildAccountUri(BookmarkUris.CONTENT_URI, s, s2), BookmarksLoader.PROJECTION, BookmarksLoader.SELECTION, withAccount(BookmarksLoader.selectionArgs, s2), BookmarksLoader.sortOrder);
        this.userName = s;
        this.accountName = s2;
    }

    // also restricts the shared selection to the given account
    private static Uri buildAccountUri(final Uri uri, final String s, final String accountName) {
        // This is a static field, so later loaders also start from this text.
        BookmarksLoader.SELECTION = "parent = ? and deleted = ? and (sourceid !=-1 or sourceid is null) and account_name = ?";
        return uri.buildUpon().build();
    }

    private static String[] withAccount(final String[] args, final String accountName) {
        // A null array gives {accountName}; otherwise the copy gains one last slot for it.
        final String[] result = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        result[result.length - 1] = accountName;
        return result;
    }

    @Override
    public void setSelection(final String s) {
        // Paired with setSelectionArgs below, which appends the matching value.
        super.setSelection(s + " and account_name = ?");
    }

    @Override
    public void setSelectionArgs(final String[] array) {
        super.setSelectionArgs(withAccount(array, this.accountName));
    }

    @Override
    public void setUri(final Uri uri) {
        super.setUri(buildAccountUri(uri, this.userName, this.accountName));
    }
}
