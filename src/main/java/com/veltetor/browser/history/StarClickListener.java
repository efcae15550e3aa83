/*
 * Click handler for a row's star that logs an analytics event, then opens the adapter's popup menu
 * for this row's title and url, with a callback tied to this listener.
 */
package com.veltetor.browser.history;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

class StarClickListener implements View.OnClickListener {

	final HistoryListAdapter adapter;
	final String title;
	final String url;
	/**
	 * Starred state at bind time, which BookmarkResultCallback checks.
	 */
	final boolean starred;
	final ImageView starView;

	StarClickListener(HistoryListAdapter adapter, String title, String url,
			boolean starred, ImageView starView) {
		this.adapter = adapter;
		this.title = title;
		this.url = url;
		this.starred = starred;
		this.starView = starView;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "his_star_click");
		adapter.showMenu(title, url, new BookmarkResultCallback(this));
	}
}
