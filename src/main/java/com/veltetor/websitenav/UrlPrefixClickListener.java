package com.veltetor.websitenav;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

class UrlPrefixClickListener implements View.OnClickListener {
    final WebsiteNavFragment fragment;

    UrlPrefixClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object url = v.getTag(R.id.website_nav_url);
        if (url != null) {
            String eventString = url.toString();
            // An empty tag gets no prefix and then fails the validity check.
            if (!(TextUtils.isEmpty(eventString) || eventString.startsWith("http://") || eventString.startsWith("https://"))) {
                StringBuilder sb = new StringBuilder();
                eventString = sb.append("http://").append(eventString).toString();
            }
            if (URLUtil.isValidUrl(eventString)) {
                url = v.getTag(R.id.website_nav_title);
                String title = url != null ? url.toString() : "";
                this.fragment.activity.loadUrl(eventString, title);
            }
        }
        ClickTracker.trackClick(v);
    }
}
