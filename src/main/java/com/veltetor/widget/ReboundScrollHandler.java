package com.veltetor.widget;

import android.os.Handler;
import android.os.Message;

class ReboundScrollHandler extends Handler {
	final ReboundHorizontalScrollView view;
	ReboundScrollHandler(ReboundHorizontalScrollView view) {
		this.view = view;
	}
	
	/**
	 * Each 3 ms step scales the offset by damping, e.g. 100 with factor 0.5 gives 50, 25,
	 * 12.5; at 2 pixels or less it snaps to 0 and the loop ends.
	 */
	@Override
	public void handleMessage(Message msg) {
		view.reboundOffset = view.contentView.getScrollX();
		if (view.reboundOffset != 0 && view.scrolled) {
			view.reboundOffset = view.reboundOffset * view.damping;
			if (Math.abs(view.reboundOffset) <= 2) {
				view.reboundOffset = 0;
			}
			view.contentView.scrollTo((int)view.reboundOffset, 0);
			sendEmptyMessageDelayed(0, 3);
		}
	}
};
