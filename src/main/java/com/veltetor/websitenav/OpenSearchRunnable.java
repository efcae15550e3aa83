/*
 * Opens the keyword entry screen with request code 1 once the search scroll reaches its target.
 */
package com.veltetor.websitenav;

import android.content.Intent;

import com.veltetor.search.BrowserKeywordEnterActivity;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

class OpenSearchRunnable implements Runnable {
    final NavViewScrollCallback callback;

    OpenSearchRunnable(NavViewScrollCallback navViewScrollCallback) {
        this.callback = navViewScrollCallback;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(this.callback.clickListener.fragment.activity, BrowserKeywordEnterActivity.class);
            this.callback.clickListener.fragment.activity.startActivityForResult(intent, 1);
            // An exit animation of 0 means the current screen gets none; any exception while
            // starting is only logged, so resumePending stays set.
            this.callback.clickListener.fragment.activity.overridePendingTransition(R.anim.base_stay_orig_in, 0);
        } catch (Exception e) {
            LogUtils.debug("WebsiteNavFragment", "" + e.getMessage());
        }
    }
}
