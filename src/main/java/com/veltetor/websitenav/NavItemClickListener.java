/*
 * Click handler for navigation items that loads the URL kept in the view's website_nav_url tag in
 * the fragment's activity, if URLUtil accepts it.
 */
package com.veltetor.websitenav;

import android.view.View;
import android.webkit.URLUtil;

import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

class NavItemClickListener implements View.OnClickListener {
    final WebsiteNavFragment fragment;

    NavItemClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url;
        Object tag = v.getTag(R.id.website_nav_url);
        if (null != tag) {
            url = tag.toString();
            if (URLUtil.isValidUrl(url)) {
                fragment.activity.loadUrl(url);
            }
        }
        // Runs on every click, including untagged views and rejected URLs.
        ClickTracker.trackClick(v);
    }
}
