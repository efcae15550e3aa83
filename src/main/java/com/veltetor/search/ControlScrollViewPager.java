/*
 * Works as a ViewPager whose swiping and single-argument setCurrentItem calls can be switched off
 * with setScanScroll(false); they are allowed by default. While switched off, onTouchEvent and
 * onInterceptTouchEvent return false, so touches are neither consumed nor taken from the child
 * pages, and setCurrentItem(int) does nothing.
 */
package com.veltetor.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlScrollViewPager extends ViewPager {
	public ControlScrollViewPager(Context context) {
		super(context);
	}

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isScanScroll = true;

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		if (isScanScroll)
			super.setCurrentItem(item);
	}

	public boolean getCanScroll() {
		return isScanScroll;
	}

	public void setScanScroll(boolean isScanScroll) {
		this.isScanScroll = isScanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (!isScanScroll)
			return false;
		return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (!isScanScroll)
			return false;
		else
			return super.onInterceptTouchEvent(arg0);
	}
}
