/*
 * Binds history rows, always as links: column 2 is shown as the name and column 3 as the link,
 * with an icon decoded from column 4 or a default earth image.
 */
package com.veltetor.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.veltetor_news.R;

public final class UrlEnterHistoryAdapter extends AbsUrlEnterAdapter {

    /**
     * autoRequery is ignored, and the context must be an AbsBrowserSearchActivity because it is
     * cast to one.
     */
    public UrlEnterHistoryAdapter(Context context, int layout, Cursor c,
                                  boolean autoRequery, boolean useCustomLayout ) {
        super(context, layout, c, true, useCustomLayout);
        activity = (AbsBrowserSearchActivity) context;
    }


    @Override
    protected void bindHolder(Cursor cursor,
                              UrlEnterViewHolder holder) {

        holder.linkLayout.setVisibility(View.VISIBLE);

        holder.url = cursor.getString(2);
        holder.keyword = cursor.getString(3);

        holder.nameView.setText(holder.url);
        holder.linkView.setText(holder.keyword);

        holder.folder = cursor.getString(0);
        byte[] image = cursor.getBlob(4);
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setImageResource(R.drawable.default_earth);
        }
        if (useCustomLayout) {
            holder.linkLayout.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_normal_n));
            holder.linkView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_sub_n));
        }
    }

    /**
     * 只显示最近的50条
     */

    @Override
    public int getCount() {
        // Caps the rows at 50. Because the fragment's loader sorts by date descending, these are
        // the newest entries; for example, 120 rows show 50 and 7 rows show 7.
        int count = super.getCount();
        return count > 50 ? 50 : count;
    }
}
