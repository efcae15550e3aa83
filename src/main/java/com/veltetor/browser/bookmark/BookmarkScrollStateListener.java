package com.veltetor.browser.bookmark;

import android.widget.AbsListView;

/**
 * Changes how long the adapter waits before loading, depending on scroll state.
 */
class BookmarkScrollStateListener implements AbsListView.OnScrollListener {
    final BrowserBookmarksPageSimple page;
    BookmarkScrollStateListener(BrowserBookmarksPageSimple goalPage) {
        page = goalPage;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll state of 0 means the list is idle, and loads then use a 200 ms delay. While the
        // list moves the delay is 0.
        if(scrollState == 0){
            page.adapter.setLoadDelay(200L);
        }else{
            page.adapter.setLoadDelay(0L);
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {}
}
