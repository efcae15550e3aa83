/*
 * Closes the input bar and hides the IME of the activity behind activityRef on every scroll state
 * change of the url-enter list. At the start of a touch scroll, it first drops focus from the
 * focused view.
 */
package com.veltetor.search;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

class UrlEnterListScrollListener implements AbsListView.OnScrollListener {
    final UrlEnterListFragment fragment;

    UrlEnterListScrollListener(UrlEnterListFragment urlEnterListFragment) {
        fragment = urlEnterListFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Does nothing if the reference or its activity is null; the activity must be a
        // BrowserUrlEnterActivity for the casts.
        if (fragment.activityRef != null && fragment.activityRef.get() != null) {

            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                // 清除输入框的获取焦点
                View v = ((Activity) fragment.activityRef.get()).getCurrentFocus();
                if (v != null) {
                    v.clearFocus();
                }
            }
            ((BrowserUrlEnterActivity) fragment.activityRef.get()).closeInputBar();
            ((AbsBrowserSearchActivity) fragment.activityRef.get()).hideIme();
        }
    }
}
