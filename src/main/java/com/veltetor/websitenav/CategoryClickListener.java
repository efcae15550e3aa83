/*
 * Handles taps on the four category views: each records its own event name, then passes a category
 * id string and a page URL to the fragment's scrollToOrOpen. Taps on any other view id are ignored
 * and not tracked.
 */
package com.veltetor.websitenav;

import android.view.View;

import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

class CategoryClickListener implements View.OnClickListener {
    final WebsiteNavFragment fragment;

    CategoryClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The ids "4", "6", "9" and "13" pair one-to-one with these four cases, so when editing a
        // case, change its id and its URL together.
        switch (view.getId()) {
            case R.id.category_1:
                ClickTracker.trackEvent("anchor_novel");
                this.fragment.scrollToOrOpen("4", "http://book.portal.example/m/?sjbrowser");
                return;
            case R.id.category_2:
                ClickTracker.trackEvent("anchor_video");
                this.fragment.scrollToOrOpen("6", "http://v.portal.example/m/?iemore");
                return;
            case R.id.category_3:
                ClickTracker.trackEvent("anchor_shop");
                this.fragment.scrollToOrOpen("9", "http://buy.portal.example/m/");
                return;
            case R.id.category_4:
                ClickTracker.trackEvent("anchor_site");
                this.fragment.scrollToOrOpen("13", "http://m.portal.example");
                return;
            default:
                return;
        }
    }
}
