/*
 * Binds rows of query results for the typed input and shows at most 30. Column 4 decides whether a
 * row is shown as a keyword search or as a link.
 */
package com.veltetor.search;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.veltetor_news.R;

/**
 * 处理用户输入查询结果
 */
public final class UrlEnterInputAdapter extends
        AbsUrlEnterAdapter{

    /**
     * autoRequery is ignored, and the context must be an AbsBrowserSearchActivity because it is
     * cast to one.
     */
    public UrlEnterInputAdapter(Context context, int layout,
                                Cursor c, boolean autoRequery,boolean nightMode) {
        super(context, layout, c, true, nightMode);
        activity = (AbsBrowserSearchActivity)context;
    }


    @Override
    protected void bindHolder(Cursor cursor, UrlEnterViewHolder holder) {

        holder.linkLayout.setVisibility(View.VISIBLE);

        holder.url = cursor.getString(1);
        holder.keyword = cursor.getString(2);
        holder.title = cursor.getString(4);

        holder.nameView.setText(holder.url);
        holder.linkView.setText(holder.keyword);

        holder.folder = cursor.getString(0);
        // A column 4 value of "0" gives a keyword row: search icon, no link line, and a
        // CopyKeywordClickListener. Any other value gets the earth icon, a visible link line and a
        // CopyUrlClickListener. A new listener bound to this holder is set on every bind, so a
        // recycled row never keeps the previous row's listener.
        if ("0".equals(holder.title)) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.keyword_search_icon));
            holder.linkView.setVisibility(View.GONE);
            holder.keywordIcon.setOnClickListener(new CopyKeywordClickListener(this, holder));
        } else {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_earth));
            holder.linkView.setVisibility(View.VISIBLE);
            holder.keywordIcon.setOnClickListener(new CopyUrlClickListener(this,holder));
        }
        holder.keywordIcon.setVisibility(View.VISIBLE);
        if (useCustomLayout) {
            holder.linkLayout.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_normal_n));
            holder.linkView.setTextColor(activity.getResources().getColor(R.color.urlenter_item_text_sub_n));
        }
    }

    /**
     * 最多显示30条
     */

    @Override
    public int getCount() {
        // Caps the rows at 30; for example, 45 matches show 30 and 12 show 12.
        int count = super.getCount();
        return count > 30 ? 30 : count;
    }

}
