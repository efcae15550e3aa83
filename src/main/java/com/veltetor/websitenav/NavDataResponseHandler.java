/*
 * Handles the result of the nav data request. A non-empty body goes to showNetworkData. A failure
 * shows either the refresh card or paused cards, and only while the page is visible.
 */
package com.veltetor.websitenav;

import android.text.TextUtils;

import com.veltetor.utils.LogUtils;

class NavDataResponseHandler extends com.loopj.android.http.ParsedResponseHandler {
    final WebsiteNavFragment fragment;

    NavDataResponseHandler(WebsiteNavFragment fragment, Class cls) {
        super(cls);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        // needRefresh chooses the runnable: when set, as after an empty local store, it posts the
        // retry card; when clear, it pauses the cards already shown.
        if (fragment.pageVisible && fragment.needRefresh) {
            fragment.activity.runOnUiThread(new FailureRetryRunnable(this));
        } else if (fragment.pageVisible) {
            fragment.activity.runOnUiThread(new FailureDisplayRunnable(this));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String str) {
        if (!(str == null || TextUtils.isEmpty(str))) {
            LogUtils.debug("WebsiteNavFragmentNavData content==", str);
            fragment.needRefresh = false;
            fragment.autoRefreshEnabled = false;
            fragment.showNetworkData(str);
        }
        super.onSuccess(str);
    }
}
