package com.veltetor.js.adblock;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.veltetor.BrowserWebView;
import com.veltetor.utils.LogUtils;

/**
 * Called by the injected ad-block script as window.zteAdb: log messages, and the number of page
 * elements it removed, which is shown as a toast when the notice switch is on.
 */
public class AdBlockView  {

    final BrowserWebView webView;

    public AdBlockView(BrowserWebView mAdbWebView) {
        webView = mAdbWebView;
    }

    @JavascriptInterface
    public void log(String msg) {
        LogUtils.info("AdBlockView", msg);
    }

    @JavascriptInterface
    public void showAdbNumber(int number) {
        if (number > 0 && AdBlockPrefs.getState() && AdBlockPrefs.getNoticeState()) {
            new Handler(Looper.getMainLooper()).post(new AdbNumberToastTask(this, number));
        }
    }

}
