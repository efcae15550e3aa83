/*
 * Long-press handler for navigation items that reads the URL and title from the view's tags and
 * opens the fragment's long-press menu for valid URLs.
 */
package com.veltetor.websitenav;

import android.view.View;
import android.webkit.URLUtil;

import com.veltetor_news.R;

class NavItemLongClickListener implements View.OnLongClickListener {
    final WebsiteNavFragment fragment;

    NavItemLongClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // A press within 500 ms of the last accepted one is consumed with no menu.
        if (fragment.isDoubleClick()) {
            return true;
        }
        Object tag = v.getTag(R.id.website_nav_url);
        if (null != tag) {
            String url = tag.toString();

            if (URLUtil.isValidUrl(url)) {
                String title = "";
                if (null != v.getTag(R.id.website_nav_title)) {
                    title = v.getTag(R.id.website_nav_title).toString();
                }
                fragment.startLongPressAction(v, url, title);
            }
        }

        // Returns true on every path, so the long press is always consumed.
        return true;
    }
}
