/*
 * Caches the child views of one bookmark row, found once when the holder is built, so the adapter
 * can rebind the row without repeated lookups. The row layout holds both a link part and a folder
 * part.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor_news.R;

class BookmarkViewHolder {
    final BrowserBookmarksAdapterSimple adapter;
    View linkLayout;
    View folderLayout;
    TextView titleView;
    TextView urlView;
    CheckBox checkBox;
    ImageView iconView;
    LinearLayout dragHandle;
    TextView folderNameView;
    /**
     * These sync identifiers are left null by the constructor and must be filled in by whoever
     * binds the row.
     */
    String serverId;
    String syncKey;
    String sourceId;

    public BookmarkViewHolder(BrowserBookmarksAdapterSimple adapter, View v) {
        this.adapter = adapter;
        linkLayout = v.findViewById(R.id.bookmarklink_layout);
        folderLayout = v.findViewById(R.id.bookmarkfolder_layout);
        titleView = (TextView) v.findViewById(R.id.urlname);
        urlView = (TextView) v.findViewById(R.id.urllink);
        checkBox = (CheckBox) v.findViewById(R.id.delcheckbox);
        iconView = (ImageView) v.findViewById(R.id.icon);
        dragHandle = (LinearLayout) v.findViewById(R.id.drag_handle);
        folderNameView = (TextView) v.findViewById(R.id.foldername);
    }
}
