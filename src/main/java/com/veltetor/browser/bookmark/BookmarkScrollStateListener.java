package com.veltetor.browser.bookmark;

import android.widget.AbsListView;

/**
 * Changes how long the adapter's row slide animation lasts, depending on scroll state.
 */
class BookmarkScrollStateListener implements AbsListView.OnScrollListener {
    final BrowserBookmarksPageSimple page;
    BookmarkScrollStateListener(BrowserBookmarksPageSimple goalPage) {
        page = goalPage;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll state of 0 means the list is idle, and rows then slide for 200 ms. While the
        // list moves they jump at once.
        if(scrollState == 0){
            page.adapter.setAnimationDuration(200L);
        }else{
            page.adapter.setAnimationDuration(0L);
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {}
}
