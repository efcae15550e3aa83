/*
 * Handles the messages that reveal the web view; it is built with the no-argument Handler
 * constructor, so it runs on the Looper of the thread that creates it. Code 52701 shows the web
 * view at once. Code 52702, which BrowserController.onProgressChanged sends, invalidates the view
 * and posts ShowWebViewRunnable to make it visible on a later pass. Other codes are ignored.
 */
package com.veltetor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltetor.utils.LogUtils;

class UiHandler extends Handler {

    final BrowserController homeUi;
    private BrowserController ownerUi;

    public UiHandler(BrowserController browserController, BrowserController homeTabletUi) {
        super();
        homeUi = browserController;
        ownerUi = homeTabletUi;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 52701:
                LogUtils.debug("XLargeUI", "DISPLAY_WEB_SOON");
                homeUi.webView.invalidate();
                homeUi.webView.setVisibility(View.VISIBLE);
                break;
            case 52702:
                LogUtils.debug("XLargeUI", "DISPLAY_WEB_BY_PROGRESS");
                homeUi.webView.invalidate();
                homeUi.webView.postDelayed(new ShowWebViewRunnable(this), 0);
                break;
            default:
                break;
        }
    }

}
