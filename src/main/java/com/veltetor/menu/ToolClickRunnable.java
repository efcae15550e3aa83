/*
 * Carries out a tool button's action after the menu starts closing. Each case logs the toggle's
 * new checked state, then applies it. Night mode goes through the controller with privateListener
 * as its callback. No-image and private mode go through MenuToolsView, and full mode flips the
 * stored preference. The screenshot button checks storage and schedules the capture 500 ms later
 * through MenuToolsHandler.
 */
package com.veltetor.menu;

import android.view.View;
import android.widget.ToggleButton;

import com.veltetor.Controller;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

class ToolClickRunnable implements Runnable {
	final MenuToolsView parent;
	final View view;
	
	ToolClickRunnable(final MenuToolsView parent, final View view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void run() {
		switch (view.getId()) {
		case R.id.menu_0:
			ClickTracker.trackEvent("nightTtB",
					((ToggleButton)view).isChecked());
			((Controller) parent.toolsController.controller).toggleNightMode(
					parent.privateListener,
					((ToggleButton)view).isChecked());
			break;

		case R.id.menu_1:
			ClickTracker.trackEvent("kbsaveTtB",
					((ToggleButton)view).isChecked());
			parent.setNoImageMode(((ToggleButton)view).isChecked());
			break;
			
		case R.id.menu_2:
			ClickTracker
					.trackEvent("fullscrNgB", ((ToggleButton)view).isChecked());
			MenuToolsView.toggleFullMode(parent.context);
			break;
			
		case R.id.menu_3:
			ClickTracker.trackEvent("disableTtB",
					((ToggleButton)view).isChecked());
			parent.setPrivateMode(((ToggleButton)view).isChecked());
			break;
			
		case R.id.menu_5:
			if (AppUtils.checkStorage(parent.context, true)) {
				LogUtils.debug("MenuToolsView", "开始截屏");
				parent.handler.sendEmptyMessageDelayed(MenuToolsHandler.SCREEN_END_BG, 500L);
			}
			// The event is logged whether or not the storage check passed.
			MobclickAgent.onEvent(parent.context, "scrshotNgB");
			break;

		default:
			break;
		}		
	}
}
