/*
 * Receives the news request result for one NewsMainFChild. Failure and success both stop the
 * refresh indicator. A failure reports an error toast through the callback, and a success hands
 * the body to handleResponse.
 */
package com.veltetor.column.news2.child;

import android.content.Context;
import android.view.View;

import com.veltetor.utils.LogUtils;

class NewsResponseHandler extends com.loopj.android.http.ParsedResponseHandler {
    final NewsMainFChild child;

    NewsResponseHandler(NewsMainFChild child, Class clazz) {
        super(clazz);
        this.child = child;
    }

    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        // onRefreshComplete() is called first on both failure and success, before any other handling.
        this.child.listView.onRefreshComplete();
        // Only a mode-0 load with no locally cached data falls back to the empty view and hides
        // the loading view.
        if (this.child.loadMode == 0 && !this.child.hasLocalData) {
            this.child.showEmptyView();
            this.child.loadingView.setVisibility(View.GONE);
        }
        LogUtils.info(NewsMainFChild.TAG, "\u5f39\u51fatoast..... type:" + this.child.type);
        this.child.callback.showErrorToast(this.child);
    }

    public void onSuccess(String content) {
        super.onSuccess(content);
        this.child.listView.onRefreshComplete();
        this.child.handleResponse(content);
        if (this.child.loadMode == 0) {
            // The raw body is cached in the "news" preferences under the type as a string, e.g.
            // key "3" for type 3; commit writes synchronously.
            this.child.prefs = this.child.activity.getSharedPreferences("news", Context.MODE_PRIVATE);
            this.child.prefs.edit().putString("" + this.child.type, content).commit();
        }
    }
}
