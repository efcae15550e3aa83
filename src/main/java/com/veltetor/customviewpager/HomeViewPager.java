/*
 * A pager for the home screen that filters touches before the base pager sees them. All input is
 * refused while the browser controller reports touch disabled or suspended. Interception is
 * skipped when the touch lands in a horizontally scrolling area of the visible navigation panel,
 * so that area keeps the gesture. The constructor installs an end-pull listener that shares the
 * pulling flag and reads the controller.
 */
package com.veltetor.customviewpager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltetor.BrowserController;
import com.veltetor.NavigationPanel;
import com.veltetor.websitenav.instead.NavBaseView;
import com.veltetor.websitenav.instead.ShoppingView;

import java.util.ArrayList;

public class HomeViewPager extends CustomViewPagerInternal
{
	BrowserController uiController;

	/**
	 * Set and cleared by HomeEndPullListener while an end pull is in progress.
	 */
	boolean pulling;

	public boolean scrollLocked = false;

	/* 开关：是否允许page水平滚动  */
	private boolean horizontalScrollable = true;

	public HomeViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnEndPullListener(new HomeEndPullListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0)
	{
		if (isTouchInNavScrollView(arg0))
		{
			return false;
		}
		else
			return super.onInterceptTouchEvent(arg0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Requires the controller supplied through setXLargeUi before any touch arrives; returning
		// false here drops the whole gesture.
		if(uiController.isTouchDisabled() ||
				uiController.isTouchSuspended()){
			return false;
		}else
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			invalidate();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 触摸点是否落在导航页的横向滚动区域内
	 */
	private boolean isTouchInNavScrollView(MotionEvent event)
	{
		NavigationPanel panel = uiController.getHomeView();
		if (panel!=null&&panel.navigationView != null && panel.isShowing())
		{
			ArrayList<NavBaseView> list = panel.navigationView.getNavViews();
			if (list != null && !list.isEmpty())
			{
				for (NavBaseView view : list)
				{
					// Each navigation view is read as a ShoppingView, and the touch point,
					// truncated to int, is tested against its scroll rectangle; the first hit
					// returns true.
					Rect rect = ((ShoppingView) view).getHScrollViewRect();
					if (rect != null && rect.contains((int) event.getX(), (int) event.getY()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 是否允许page水平滚动
	 */
	public void setHorizontalSrcollAble(boolean able)
	{
		this.horizontalScrollable = able;
		setCanScroll(able);
	}

	public void setXLargeUi(BrowserController c) {
		this.uiController = c;
	}
}
