/*
 * A Scroller that makes every scroll last a fixed 1500 ms. Any requested duration is ignored.
 */
package com.veltetor.download.ui;

import android.content.Context;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
	/**
	 * Duration in milliseconds applied to every scroll.
	 */
	private int scrollDuration = 1500;

	public ViewPagerScroller(Context context) {
		super(context);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped, so callers asking for a faster or slower scroll still
		// get 1500 ms.
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}
