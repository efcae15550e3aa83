/*
 * When the last item becomes visible and the child still has more data, requests the next page and
 * logs a pull-up statistics event.
 */
package com.veltetor.column.news2.child;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvivia.log.Statistics;

/**
 * 列表上拉加载监听器
 */
class NewsRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final NewsMainFChild child;

    NewsRefreshListener(NewsMainFChild child) {
        this.child = child;
    }

    @Override
    public void onLastItemVisible() {
        //继续加载
        if (this.child.hasMore) {
            // Set before getData so NewsResponseHandler sees mode 2 and skips the mode-0 cache
            // write and empty view.
            this.child.loadMode = 2;
            this.child.getData();
            //上拉刷新的统计
            if (child.activity != null) {
                Statistics.onEvent(child.activity, "xinwenshangla");
            }
        }
    }
}
