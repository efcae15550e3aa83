/*
 * A ScrollView that, after each finger lift, records scrollY and posts a message to ScrollHandler
 * 100 ms later, and also posts one 1000 ms after addView. lastScrollY and scrollListener are
 * package-visible fields next to that handler.
 */
package com.veltetor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 松手后延时交由Handler检测滚动状态的ScrollView
 */
public class RScrollView extends ScrollView {

	private View contentView;


	int lastScrollY;

    Handler scrollHandler = new ScrollHandler(this);

    public RScrollView(Context context) {
		super(context);
	}

	public RScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// The first child is kept as the content view; touches are only tracked once it exists.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),1000);

    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports scrollable in both directions whatever the content size or position.
        return true;
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// 手指松开，记录scrollY位置，100ms后交由Handler处理
			lastScrollY = getScrollY();
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 100);
			break;
		default:
			break;
		}

		// The event is always passed on to ScrollView, so recording the lift never consumes it.
		return super.dispatchTouchEvent(ev);

	}

    ScrollChangeListener scrollListener;

    public void setOnScrollListener(ScrollChangeListener listener){
        scrollListener = listener;
    }
}
