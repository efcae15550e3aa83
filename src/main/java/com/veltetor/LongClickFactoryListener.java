package com.veltetor;

import android.view.View;
import android.webkit.WebView;

/**
 * A long press on a link or image opens the context menu for it.
 */
class LongClickFactoryListener implements View.OnLongClickListener {
	final BrowserWebViewFactory factory;

	LongClickFactoryListener(BrowserWebViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean onLongClick(View v) {
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();
		if (result == null) {
			return false;
		}
		int type = result.getType();
		if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
				|| type == WebView.HitTestResult.IMAGE_TYPE) {
			// Consumes the press only if a menu was shown; other hits keep the default long press.
			return v.showContextMenu();
		}
		return false;
	}
}
