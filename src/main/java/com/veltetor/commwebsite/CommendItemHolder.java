/*
 * Keeps a grid cell's title and URL text views together with the adapter that owns them.
 */
package com.veltetor.commwebsite;

import android.widget.TextView;

class CommendItemHolder {
	TextView titleView;
	TextView urlView;
	final FastLinkAdapter adapter;

	CommendItemHolder(FastLinkAdapter adapter) {
		this.adapter = adapter;
	}
}
