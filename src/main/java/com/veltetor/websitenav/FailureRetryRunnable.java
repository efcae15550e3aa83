/*
 * Runs on the UI thread after a failed fetch while needRefresh is set: shows the refresh card,
 * then refreshes the main UI.
 */
package com.veltetor.websitenav;

class FailureRetryRunnable implements Runnable {
    final NavDataResponseHandler handler;

    FailureRetryRunnable(NavDataResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        WebsiteNavFragment wf = handler.fragment;
        wf.showRefreshCard();
        handler.fragment.refreshMainUi();
    }
}
