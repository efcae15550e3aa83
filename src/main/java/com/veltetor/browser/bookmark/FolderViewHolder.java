/*
 * Holds the four child views of one folder-list row. They are looked up by id once, when
 * FolderCursorAdapter inflates the row, so bindView can fill them without searching the view tree
 * again.
 */
package com.veltetor.browser.bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor_news.R;

 class FolderViewHolder {
    TextView title;
    TextView url;
    ImageView icon;
    ImageView arrow;
    final BookmarkFolderActivity activity;
    public FolderViewHolder(BookmarkFolderActivity folderActivity, View view) {
        activity = folderActivity;
        title = (TextView) view.findViewById(R.id.folder_urlname);
        url = (TextView) view.findViewById(R.id.folder_urllink);
        icon = (ImageView) view.findViewById(R.id.folder_icon);
        arrow = (ImageView) view.findViewById(R.id.folder_arrow);
    }
}
