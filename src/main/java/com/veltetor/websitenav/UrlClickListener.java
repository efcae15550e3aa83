/*
 * Opens a clicked view's tagged URL with its tagged title, or with an empty title when none is
 * set. A missing or invalid URL opens nothing, but the click is still tracked.
 */
package com.veltetor.websitenav;

import android.view.View;
import android.webkit.URLUtil;

import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

class UrlClickListener implements View.OnClickListener {
    final WebsiteNavFragment fragment;

    UrlClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object url = v.getTag(R.id.website_nav_url);
        if (url != null) {
            String url2 = url.toString();
            if (URLUtil.isValidUrl(url2)) {
                url = v.getTag(R.id.website_nav_title);
                this.fragment.activity.loadUrl(url2, url != null ? url.toString() : "");
            }
        }
        ClickTracker.trackClick(v);
    }
}
