/*
 * Pager whose paging swipes can be switched off: when disabled it neither intercepts nor handles
 * touch events, leaving them to child views.
 */
package com.veltetor.browser.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltetor.customviewpager.CustomViewPagerInternal;

public class HisFavViewPager extends CustomViewPagerInternal {
	private boolean scrollEnabled = true;
	
    public HisFavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	if (!scrollEnabled) {
    		return false;
		}
    	return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (!scrollEnabled) {
    		return false;
		}
    	return super.onTouchEvent(event);
    }
    
    /**
     * False disables paging swipes and true restores them.
     */
    public void setScanScroll(boolean disMiss){
    	scrollEnabled = disMiss;
    }

}
