/*
 * Content observer that logs each change notification and then calls the fragment's openSidePanel.
 * Its Handler binds to the looper of the thread that constructs it.
 */
package com.veltetor.websitenav;

import android.database.ContentObserver;
import android.os.Handler;

import com.veltetor.utils.LogUtils;

class MostVisitObserver extends ContentObserver {
    final WebsiteNavFragment fragment;

    public MostVisitObserver(WebsiteNavFragment websiteNavFragment) {
        super(new Handler());
        this.fragment = websiteNavFragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        LogUtils.info("WebsiteNavFragment", "MostVisitContentObserver onChange");
        this.fragment.openSidePanel();
    }
}
