/*
 * Runs on the UI thread after a failed fetch while needRefresh is clear: pauses the current cards,
 * then refreshes the main UI.
 */
package com.veltetor.websitenav;

class FailureDisplayRunnable implements Runnable {
    final NavDataResponseHandler handler;

    FailureDisplayRunnable(NavDataResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.cardAdapter.pauseItems(handler.fragment.navCommonBeans);
        handler.fragment.refreshMainUi();
    }
}
