/*
 * Tracks the velocity of every touch gesture alongside ScrollView's own handling, and lets
 * scroller take over the scroll position whenever it has a scroll running. Both touch entry points
 * feed events through trackMotion, but only onTouchEvent releases the tracker, and it does so
 * after the superclass has handled the event.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Scroll view of the home page that lets its subclass see the touch velocity and run flings of
 * its own: scroller is applied in computeScroll, and velocityTracker holds the current gesture
 * until its up event has been handled.
 */
public class ScrollViewForHome extends ScrollView {
	protected final HomeScroller scroller;
	protected VelocityTracker velocityTracker;
	/**
	 * -1 means no pointer is being followed; it is set on down and reset when tracking ends.
	 */
	protected int activePointerId = -1;
	protected final int minimumVelocity;
	protected final int maximumVelocity;

	public ScrollViewForHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new HomeScroller(context);
		// The fling limits are the platform's scaled values, so they follow screen density.
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** How far the content can scroll. */
	protected int getScrollRange() {
		if (getChildCount() == 0) {
			return 0;
		}
		// Example: a 2000 px child in an 800 px view with no padding gives 1200; a shorter child
		// gives 0.
		return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
	}

	private void trackMotion(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// One tracker is reused across gestures: a down clears it, and a new one is obtained
			// only after endTracking has released the old one.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int index = ev.getActionIndex();
			if (ev.getPointerId(index) == activePointerId) {
				// When the followed pointer lifts, the other of the first two pointers takes over.
				activePointerId = ev.getPointerId(index == 0 ? 1 : 0);
			}
			break;
		}
		// Movement is added after the switch, so the down event itself goes into the fresh
		// tracker.
		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}
	}

	private void endTracking(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
			activePointerId = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackMotion(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackMotion(ev);
		boolean handled = super.onTouchEvent(ev);
		// Released only after super.onTouchEvent, so the up event is still in the tracker while
		// the superclass handles it.
		endTracking(ev);
		return handled;
	}

	@Override
	public void computeScroll() {
		// While scroller has an offset to apply, it takes priority over ScrollView's own
		// scrolling; postInvalidate asks for another frame, which calls computeScroll again until
		// scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			return;
		}
		super.computeScroll();
	}
}
