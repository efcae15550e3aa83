/*
 * Feeds a list of recommended sites to an AdapterView, showing each site's title and link in a
 * bookmark row layout. Rows are recycled: a new row is inflated only when no convertView is given,
 * and its two TextViews are kept in a CommendItemHolder stored as the view's tag.
 */
package com.veltetor.commwebsite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetor.model.CommendSiteBean;
import com.veltetor_news.R;

import java.util.ArrayList;

public class FastLinkAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CommendSiteBean> sites;

    public FastLinkAdapter(Context context, ArrayList<CommendSiteBean> sites) {
        inflater = LayoutInflater.from(context);
        this.sites = sites;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return sites != null ? sites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range for the
        // list's get.
        return sites != null && sites.size() > 0 ? sites.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommendSiteBean siteBean = sites.get(position);
        CommendItemHolder itemHolder;
        // Inflating with a null parent means the root's layout_ parameters are not applied from a
        // parent; recycled rows reuse the holder from the tag and only get new text.
        if (view == null) {
            view = inflater.inflate(R.layout.bookmark_item_link, null);
            itemHolder = new CommendItemHolder(this);
            itemHolder.titleView = (TextView) view.findViewById(R.id.urlname);
            itemHolder.urlView = (TextView) view.findViewById(R.id.urllink);
            view.setTag(itemHolder);
        } else {
            itemHolder = (CommendItemHolder) view.getTag();
        }
        itemHolder.titleView.setText(siteBean.getTitle());
        itemHolder.urlView.setText(siteBean.getLink());

        return view;
    }
}
