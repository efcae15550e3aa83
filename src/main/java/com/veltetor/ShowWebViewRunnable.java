/*
 * Sets the web view of the UiHandler's BrowserController to VISIBLE; UiHandler posts it for
 * message 52702.
 */
package com.veltetor;

import android.view.View;

class ShowWebViewRunnable implements Runnable {
    final UiHandler uiHandler;

    ShowWebViewRunnable(UiHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

    @Override
    public void run() {
        uiHandler.homeUi.webView.setVisibility(View.VISIBLE);
    }
}
