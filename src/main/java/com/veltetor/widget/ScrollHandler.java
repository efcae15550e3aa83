/*
 * Polls the scroll view's vertical offset every 10 ms for as long as it keeps changing. When two
 * reads in a row match, it stops rescheduling. The listener, if set, is told the offset on every
 * message, including the last one.
 */
package com.veltetor.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final RScrollView scrollView;
	
	ScrollHandler(RScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
    @Override
    public void handleMessage(Message msg) {
        
        int scrollY = scrollView.getScrollY();
        if (scrollView.lastScrollY != scrollY) {
            // 开始滚动或者正在滚动
            scrollView.lastScrollY = scrollY;
            // This re-send keeps the polling going; without it, only one reading would be taken.
            scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(), 10);
        }

        if (scrollView.scrollListener != null) {
            scrollView.scrollListener.onScrollChanged(scrollY);
        }
            
    }     
};
