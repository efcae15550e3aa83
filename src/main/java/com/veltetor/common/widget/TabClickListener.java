/*
 * Click listener bound to one tab position of a PagerSlidingTabStrip; each click selects that
 * page.
 */
package com.veltetor.common.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int position;

	TabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	/**
	 * Selects the tapped tab's page.
	 */
	public void onClick(View v) {
		strip.selectPage(position);
	}
}
