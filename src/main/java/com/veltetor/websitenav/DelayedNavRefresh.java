/*
 * Runnable that requests a new layout pass on the fragment's scroll view, if one exists yet.
 */
package com.veltetor.websitenav;

class DelayedNavRefresh implements Runnable {
    final WebsiteNavFragment fragment;

    DelayedNavRefresh(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scrollView != null) {
            fragment.scrollView.requestLayout();
        }
    }
}
