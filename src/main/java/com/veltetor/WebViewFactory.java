/*
 * Supplies a WebView to callers through newWebView, and implementations decide how.
 */
package com.veltetor;

import android.webkit.WebView;

public interface WebViewFactory {

	WebView newWebView();
}
