/*
 * Callback handed to toggleNightMode. On a mode change it calls AppUtils.setNightMode with the
 * BrowserActivity's nView and controller, passing false as the second argument and enterPrivate as
 * the last. The context must be a BrowserActivity, or the casts throw ClassCastException.
 */
package com.veltetor.menu;

import android.app.Activity;

import com.veltetor.BrowserActivity;
import com.veltetor.share.ShareListener;
import com.veltetor.utils.AppUtils;

// 夜间模式切换回调
class ToolToggleCallback implements ShareListener {

	final MenuToolsView parent;
	ToolToggleCallback(final MenuToolsView parent) {
		this.parent = parent;
	}
	
	@Override
	public void onModeChanged(boolean enterPrivate) {
		if (enterPrivate) {
			AppUtils.setNightMode((Activity) parent.context, false,
					((BrowserActivity) parent.context).nView,
					((BrowserActivity) parent.context).getController(), true);
		} else {
			AppUtils.setNightMode((Activity) parent.context, false,
					((BrowserActivity) parent.context).nView,
					((BrowserActivity) parent.context).getController(), false);
		}
	}
}
