/*
 * Body of the thread that RefreshClickListener starts, so fetchNavBeans runs off the UI thread.
 */
package com.veltetor.websitenav;

class RefreshThreadRunnable implements Runnable {
    final RefreshClickListener clickListener;

    RefreshThreadRunnable(RefreshClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.fetchNavBeans();
    }
}
