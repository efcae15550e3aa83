/*
 * Holder that caches a group header's title view, kept as the header view's tag.
 */
package com.veltetor.browser.history;

import android.widget.TextView;

class GroupViewHolder {

	TextView titleView;
	final HistoryListAdapter adapter;

	GroupViewHolder(HistoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
