/*
 * Lays its children side by side at this view's width and shows page curScreen at scroll offset
 * curScreen times width. Horizontal drags past the touch slop are intercepted and scroll the pages
 * within bounds, reporting each step to onScroll. On release a fast fling moves one page;
 * otherwise the nearest page is chosen. snapToScreen animates with a Scroller driven through
 * computeScroll and tells onScreenChanged at once, before the animation ends.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row of full-width pages swiped sideways, one page at a time.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Pixels per second, matching computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int curScreen;
	private float lastMotionX;
	private float lastMotionY;
	private boolean dragging;
	private PageChangeCallback pageListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageChangeCallback listener) {
		this.pageListener = listener;
	}

	public int getCurScreen() {
		return curScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each page is measured at exactly this view's width.
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Unless the height is exact, this view takes the height of the tallest page.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), height);
		}
		// After a size change, realigns to the current page unless a snap is running.
		if (scroller.isFinished()) {
			scrollTo(curScreen * getMeasuredWidth(), 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	private int clampScreen(int whichScreen) {
		// Example with 3 pages: 5 gives 2 and -1 gives 0; with no pages the result is 0.
		return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
	}

	/** Shows the page at once. */
	public void setToScreen(int whichScreen) {
		whichScreen = clampScreen(whichScreen);
		scroller.forceFinished(true);
		scrollTo(whichScreen * getWidth(), 0);
		changeScreen(whichScreen);
	}

	/** Scrolls smoothly to the page. */
	public void snapToScreen(int whichScreen) {
		whichScreen = clampScreen(whichScreen);
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// Duration in ms equals distance in px, so 360 px takes 360 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			invalidate();
		}
		changeScreen(whichScreen);
	}

	private void changeScreen(int whichScreen) {
		curScreen = whichScreen;
		if (pageListener != null) {
			pageListener.onScreenChanged(whichScreen);
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Nearest page: width 720 and scroll 1100 give (1100 + 360) / 720 = 2, while scroll
			// 1000 gives 1.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Asks for another frame, so computeScroll keeps stepping until the scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			// A press while a snap is running is taken at once, so the finger can catch the moving
			// pages.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - lastMotionX);
			// Only a move farther than the slop and more sideways than vertical starts a drag.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - lastMotionY)) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxScroll = (getChildCount() - 1) * getWidth();
			// A positive delta moves toward later pages; it is clamped and only the applied part
			// is reported. With 3 pages of 720, scroll 1430 plus 30 stops at 1440, so 10 is
			// reported.
			int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
			deltaX = target - getScrollX();
			if (deltaX != 0) {
				scrollBy(deltaX, 0);
				if (pageListener != null) {
					pageListener.onScroll(deltaX);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, toward the previous page.
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				snapToDestination();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
