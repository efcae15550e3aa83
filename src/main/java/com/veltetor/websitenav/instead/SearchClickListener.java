/*
 * Handles the shopping search button. It records a click event, hides the keyboard, builds a URL
 * from the bean's search prefix and opens it in the browser activity.
 */
package com.veltetor.websitenav.instead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.veltetor.BrowserActivity;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;

class SearchClickListener implements View.OnClickListener {
    final ShoppingView shoppingView;

	SearchClickListener(ShoppingView sv) {
        shoppingView = sv;
    }
	
	@Override
	public void onClick(View v) {
		if (shoppingView.navBean!=null) ClickTracker.trackEvent("card"+shoppingView.navBean.id, "taobaoyixia");
		else ClickTracker.trackEvent("shop", "taobaoyixia");
		
		AppUtils.hideSoftInput((Activity) shoppingView.mContext);
		String text = shoppingView.searchEdit.getText().toString();
		String mText = shoppingView.searchEdit.getHint().toString();
		
		String url = "";
		// Typed text wins. With an empty field, the hint is used only if it still equals the
		// configured title t, giving prefix u plus that title; otherwise url stays empty.
		if (shoppingView.navBean != null && shoppingView.navBean.search != null) {
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(shoppingView.navBean.search.u)) {
				url = shoppingView.navBean.search.u + text;
			} else if (TextUtils.equals(mText, shoppingView.navBean.search.t) && !TextUtils.isEmpty(shoppingView.navBean.search.u)) {
				url = shoppingView.navBean.search.u + mText;
			}
		}
		
		// An empty or malformed URL fails this check, so nothing is opened.
		if (URLUtil.isValidUrl(url)) {
			((BrowserActivity) shoppingView.mContext).loadUrl(url, text);
		}
	}
}
