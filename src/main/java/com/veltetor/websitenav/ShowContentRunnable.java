/*
 * Switches the page from loading to content: shows the manage-card button and hides the loading
 * and refresh layouts, skipping any view not yet created.
 */
package com.veltetor.websitenav;

import android.view.View;

class ShowContentRunnable implements Runnable {
    final WebsiteNavFragment fragment;

    ShowContentRunnable(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.manageCardButton != null) {
            fragment.manageCardButton.setVisibility(View.VISIBLE);
        }
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setVisibility(View.GONE);
        }
    }
}
