/*
 * Binds bookmark rows for the bookmark fragment. Each recycled row is switched between a folder
 * layout and a link layout by the flag in column 6. Link rows show a decoded icon, and night
 * colours are applied when the adapter was built for night mode.
 */
package com.veltetor.search;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.veltetor_news.R;

/**
 * Custom list item adapter for use in the bookmarks list
 */
public final class UrlEnterBookmarksAdapter extends AbsUrlEnterAdapter {

    /**
     * The autoRequery argument is ignored and true is always passed up. The context must be an
     * Activity because it is cast for resource lookups.
     */
    public UrlEnterBookmarksAdapter(Context context, int layout,
                                    Cursor c, boolean autoRequery ,boolean nightMode) {
        super(context, layout, c, true, nightMode);
        activity = (Activity)context;
    }

    @Override
    protected void bindHolder(Cursor cursor, UrlEnterViewHolder holder) {
        // The flag is compared as a string: "1" binds a folder, "0" binds a link, and any other
        // value leaves the recycled row as it was last bound.
        String folderFlag = cursor.getString(6);

        if (folderFlag.equals("1")) {// 文件夹
            holder.linkLayout.setVisibility(View.GONE);
            holder.folderLayout.setVisibility(View.VISIBLE);
            holder.folderNameView.setText(cursor.getString(2));
            holder.folder = cursor.getString(0);
            if (useCustomLayout) {
                holder.folderLayout.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
                holder.folderNameView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_normal_n));
            }
        } else if (folderFlag.equals("0")) {// 文件
            holder.linkLayout.setVisibility(View.VISIBLE);
            holder.folderLayout.setVisibility(View.GONE);

            // holder.url takes column 2 and is shown as the name. holder.keyword takes column 1,
            // the value the fragment opens on click, and is shown as the link line.
            holder.url = cursor.getString(2);
            holder.keyword = cursor.getString(1);

            holder.nameView.setText(holder.url);
            holder.linkView.setText(holder.keyword);

            holder.folder = cursor.getString(0);
            byte[] image = cursor.getBlob(3);
            // A null blob falls back to the globe icon; otherwise the blob is decoded again on
            // every bind.
            if (image != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
                        image.length);
                holder.icon.setImageBitmap(bitmap);
            } else {
                holder.icon
                        .setImageResource(R.drawable.addressbar_globe_ico);
            }
            if (useCustomLayout) {
                holder.linkLayout.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_normal_n));
                holder.linkView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_sub_n));

            }
        }
    }

}
