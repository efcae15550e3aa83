/*
 * A pager that swallows every touch, returning false, while the browser controller reports touches
 * disabled or suspended; setXLargeUi must supply that controller before the first touch.
 */
package com.veltetor.customviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltetor.BrowserController;

public class NewsViewPager extends CustomViewPagerInternal {
	
	private BrowserController uiController;

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(uiController.isTouchDisabled() ||
				uiController.isTouchSuspended()){
			return false;
		}else
		return super.dispatchTouchEvent(ev);
	}
	
	public void setXLargeUi(BrowserController c) {
		this.uiController = c;
	}
}
