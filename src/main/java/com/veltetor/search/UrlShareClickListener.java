/*
 * On click, logs a share analytics event and then asks the activity to open its share flow.
 */
package com.veltetor.search;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class UrlShareClickListener implements View.OnClickListener {

	final BrowserUrlEnterActivity activity;

	UrlShareClickListener(BrowserUrlEnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "toptitlebar_share");
		activity.openShare();
	}
}
