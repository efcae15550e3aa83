package com.veltetor.fileexplorer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The file search pages. The pages are chosen by the category that opened the screen, so the
 * pager does not page by swiping.
 */
public class FileSearchViewPager extends ViewPager {

	public FileSearchViewPager(Context context) {
		super(context);
	}

	public FileSearchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercepts, so child views still receive every touch.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means swipes never move the page; only code changes it.
		return false;
	}
}
