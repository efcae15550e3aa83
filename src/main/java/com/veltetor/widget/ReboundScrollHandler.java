package com.veltetor.widget;

import android.os.Handler;
import android.os.Message;

class ReboundScrollHandler extends Handler {
	final ReboundHorizontalScrollView view;
	ReboundScrollHandler(ReboundHorizontalScrollView view) {
		this.view = view;
	}
	
	/**
	 * Each 3 ms step scales the offset by reboundFactor, e.g. 100 with factor 0.5 gives 50, 25,
	 * 12.5; at 2 pixels or less it snaps to 0 and the loop ends.
	 */
	@Override
	public void handleMessage(Message msg) {
		view.currentScrollX = view.scrollTarget.getScrollX();
		if (view.currentScrollX != 0 && view.reboundEnabled) {
			view.currentScrollX = view.currentScrollX * view.reboundFactor;
			if (Math.abs(view.currentScrollX) <= 2) {
				view.currentScrollX = 0;
			}
			view.scrollTarget.scrollTo((int)view.currentScrollX, 0);
			sendEmptyMessageDelayed(0, 3);
		}
	}
};
