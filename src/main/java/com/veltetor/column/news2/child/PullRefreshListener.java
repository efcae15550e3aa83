/*
 * Pull listener that sets the owner's loadMode before calling getData: 1 for pull-down and 2 for
 * pull-up. getData reads loadMode to choose its parameters, so this order is required.
 */
package com.veltetor.column.news2.child;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvivia.log.Statistics;

class PullRefreshListener
	implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final NewsMainFChild owner;

    PullRefreshListener(NewsMainFChild fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The analytics event is sent only for pull-down, and only while the fragment is attached
        // to an activity.
        if (owner.activity != null)
    		Statistics.onEvent(owner.activity, "xinwenxiala");
        owner.loadMode = 1;
        owner.getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        owner.loadMode = 2;
        owner.getData();
    }
}
