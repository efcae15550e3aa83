/*
 * Share listener that reacts to a mode change by calling AppUtils.setNightMode on the page's
 * activity. Both branches make the same call and differ only in the last argument, which always
 * equals isNight. page.context must be a BrowserActivity, or the casts throw.
 */
package com.veltetor.menu;

import android.app.Activity;

import com.veltetor.BrowserActivity;
import com.veltetor.share.ShareListener;
import com.veltetor.utils.AppUtils;

class ViewModeListener implements ShareListener {
	ViewModeListener (ShareMenu page) {
		this.page = page;
	}
	
	final ShareMenu page;
	
	@Override
	public void onModeChanged(boolean isNight) {
		if (isNight) {
			AppUtils.setNightMode((Activity) page.context, false, ((BrowserActivity) page.context).nView, ((BrowserActivity) page.context).getController(), true);
		} else {
			AppUtils.setNightMode((Activity) page.context, false, ((BrowserActivity) page.context).nView, ((BrowserActivity) page.context).getController(), false);
		}
	}
}
