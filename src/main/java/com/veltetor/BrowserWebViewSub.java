package com.veltetor;

import android.content.Context;

/**
 * The web view that tabs use; WebViewPager finds it by this simple class name.
 */
public class BrowserWebViewSub extends BrowserWebView {

	/**
	 * Renaming this class breaks the lookup by simple name described above.
	 */
	public BrowserWebViewSub(Context context) {
		super(context);
	}
}
