/*
 * Retry handler that acts only when a network is available. It hides the refresh layout, shows the
 * loading card and fetches on a new thread. Because needRefresh is set, a failed fetch brings the
 * refresh card back.
 */
package com.veltetor.websitenav;

import android.view.View;

import com.veltetor.utils.AppUtils;

class RefreshClickListener implements View.OnClickListener {
    final WebsiteNavFragment fragment;

    RefreshClickListener(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(false)) {
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setVisibility(View.GONE);
            }
            fragment.needRefresh = true;
            fragment.showLoadingCard();
            new Thread(new RefreshThreadRunnable(this)).start();
        }
    }
}
