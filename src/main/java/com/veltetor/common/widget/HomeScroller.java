package com.veltetor.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Scroller of ScrollViewForHome whose interpolator can be changed; null means the default one.
 */
public class HomeScroller {
	private final Context context;
	private OverScroller scroller;

	public HomeScroller(Context context) {
		this.context = context;
		this.scroller = new OverScroller(context);
	}

	/** Takes effect for the next scroll; a running one is stopped first. */
	public void setInterpolator(Interpolator interpolator) {
		scroller.abortAnimation();
		// OverScroller takes its interpolator only in its constructor, so a new instance replaces
		// the old one; getCurrX and getCurrY read 0 until the next fling.
		scroller = new OverScroller(context, interpolator);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	public boolean isFinished() {
		return scroller.isFinished();
	}

	public void abortAnimation() {
		scroller.abortAnimation();
	}

	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	public int getCurrX() {
		return scroller.getCurrX();
	}

	public int getCurrY() {
		return scroller.getCurrY();
	}
}
