/*
 * Pull-event listener that, when the list enters the pull-to-refresh state, rewrites the header's
 * last-updated label from the owning fragment's lastRefreshTime. A value of -1 means no successful
 * load yet, so the label is cleared instead.
 */
package com.veltetor.column.news2.child;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.veltetor.Browser;
import com.veltetor_news.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastUpdateLabelListener
	implements PullToRefreshBase.OnPullEventListener<ListView> {

    final NewsMainFChild owner;

    LastUpdateLabelListener(NewsMainFChild fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
    {
        // Only the PULL_TO_REFRESH state touches the label; other states leave it as it was.
        if(state == PullToRefreshBase.State.PULL_TO_REFRESH)
            if(owner.lastRefreshTime != -1L)
            {
                String s = DateUtils.formatDateTime(Browser.getApplication(), owner.lastRefreshTime, 0x80001);
                // The label is the localized prefix string followed directly by the formatted
                // time.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel((new StringBuilder(String.valueOf(owner.getResources().getString(R.string.lastestrefresh)))).append(s).toString());
            } else
            {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
            }
    }
}
