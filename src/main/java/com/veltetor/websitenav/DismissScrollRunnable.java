/*
 * Calls startScrollBack on the fragment's navLoader, which the NavOfSearch tap in
 * NavViewClickListener assigns.
 */
package com.veltetor.websitenav;

class DismissScrollRunnable implements Runnable {
    final WebsiteNavFragment fragment;

    DismissScrollRunnable(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.navLoader.startScrollBack();
    }
}
