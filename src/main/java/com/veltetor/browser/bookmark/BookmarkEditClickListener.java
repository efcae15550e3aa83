/*
 * Builds a BookmarkJsonItem from the cursor row the page last long-pressed, hands it to the
 * adapter's editBookmark and then closes the menu dialog.
 */
package com.veltetor.browser.bookmark;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import com.veltetor.browser.bookmark.syncbookmark.BookmarkJsonItem;

class BookmarkEditClickListener implements View.OnClickListener {
    final BrowserBookmarksPageSimple page;
    final Dialog dialog;
    BookmarkEditClickListener(BrowserBookmarksPageSimple goalPage, Dialog dg) {
        page = goalPage;
        dialog = dg;
    }

    @Override
    public void onClick(View v) {
        // update bookmaks
        BookmarkJsonItem bookmarkJsonItem = new BookmarkJsonItem(); // bookmark
        Cursor c = page.adapter.getCursor();
        // A longClickPosition of -1 means no row is marked, so nothing is edited and the dialog
        // stays open.
        if (page.longClickPosition != -1) {
            c.moveToPosition(page.longClickPosition);
            // Cursor columns map as follows: 0 local id, 1 url, 2 name, 6 folder flag, 8 parent
            // id, 9 server id and 11 parent name.
            bookmarkJsonItem.localId = c.getString(0);
            bookmarkJsonItem.url = c.getString(1);
            bookmarkJsonItem.name = c.getString(2);
            bookmarkJsonItem.isFolder = c.getString(6);
            bookmarkJsonItem.parentId = c.getString(8);
            bookmarkJsonItem.parentName = c.getString(11);
            bookmarkJsonItem.serverId = c.getString(9);
            page.adapter.editBookmark(page.activity, bookmarkJsonItem);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
