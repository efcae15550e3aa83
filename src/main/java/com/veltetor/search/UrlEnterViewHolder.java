/*
 * Caches the views of one url-enter list row, found once from the row layout. It also holds the
 * url, keyword, title and folder strings of the item the row shows.
 */
package com.veltetor.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor_news.R;

public class UrlEnterViewHolder {
    TextView nameView;
    TextView linkView;
    TextView folderNameView;
    View folderLayout;
    View linkLayout;
    public ImageView icon;
    ImageView keywordIcon;
    /**
     * These strings are not set in this class; the copy listeners read url and keyword from here
     * when tapped.
     */
    String url;
    String keyword;
    String title;
    String folder;

    public UrlEnterViewHolder(View view) {
        linkLayout = view.findViewById(R.id.urlenter_item_link_layout);
        folderLayout = view.findViewById(R.id.urlenter_item_folder_layout);
        nameView = (TextView) view.findViewById(R.id.urlname);
        linkView = (TextView) view.findViewById(R.id.urllink);
        folderNameView = (TextView) view.findViewById(R.id.foldername);
        icon = (ImageView) view.findViewById(R.id.urlenter_icon);
        keywordIcon = (ImageView) view.findViewById(R.id.iv_keyword_item);
    }
}
