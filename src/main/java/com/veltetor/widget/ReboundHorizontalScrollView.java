/*
 * A horizontal scroller whose first child can be dragged past either edge and sent back. While the
 * view sits exactly at its left or right scroll limit, each move scrolls the child by 40 percent
 * of the finger delta, within about 280 px either way; on lift, a nonzero child offset sends
 * message 0 to ReboundScrollHandler. Scroll changes become a page index from pageWidth, passed to
 * the listener, and every touch hides the soft keyboard.
 */
package com.veltetor.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * 如果左右滚动达到两边，再继续滚动就有回弹效果
 */
public class ReboundHorizontalScrollView extends HorizontalScrollView {

	View contentView; // 被包裹的视图
	Context activityContext;
	/**
	 * 页面改变监听器
	 */
	private ReboundScrollListener pageChangeListener;
	/**页面的宽度**/
	private int pageWidth;
	boolean scrolled = false;
	/**手指滑动的x坐标**/
	private float lastTouchX = 0;

    float damping = 0.9f;

    float reboundOffset = 0;

	/**
	 * 控件的滚动具体处理
	 */
	private Handler reboundHandler = new ReboundScrollHandler(this);

	public ReboundHorizontalScrollView(Context context) {
		super(context);
		initPageWidth();
	}

	public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageWidth();
	}

	public ReboundHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPageWidth();
	}
	/**
	 * 触摸事件的回弹处理
	 */
	private void handleTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (contentView.getScrollX() != 0) {
					// 回弹
					scrolled = true;
					startRebound();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				// A finger moving left gives a positive offset, which scrolls the child so its
				// content follows the finger.
				int offset = (int) (lastTouchX - x);
				lastTouchX = x;
				if (isAtEdge()) {
					// 限制回弹拉伸的范围
					int scrollX = contentView.getScrollX();
					// The limit is checked before the move, so one step can carry the offset past
					// 280: at 270 a 50 px drag adds 20, reaching 290.
					if (scrollX < 280 && scrollX > -280) {
						contentView.scrollBy((int) (offset * 0.4f), 0);
						scrolled = false;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_DOWN:
				break;
		}
	}
	/**
	 * 计算页面的宽度：顶部项的宽度 + 间距
	 */
	private void initPageWidth(){
		activityContext = getContext();
		pageWidth = getResources().getDimensionPixelSize(R.dimen.nav_shop_top_width)
				+ getResources().getDimensionPixelSize(R.dimen.wbs_nav_item_margin);
	}
	/**
	 * 滑动是否在边界
	 */
	private boolean isAtEdge() {
		// Maximum scroll is child width minus this view's width; only zero or an exact match
		// counts as an edge.
		int measuredWidth = contentView.getMeasuredWidth() - getWidth();
		int leftMidden = getScrollX();
		return leftMidden == 0 || leftMidden == measuredWidth;
	}

	/**
	 * 滑动超过边界的回弹
	 */
	private void startRebound() {
		reboundHandler.sendEmptyMessage(0);
	}

	public void initContent(){
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
			// Assumes setScrollListener was called first, since the listener is not null-checked
			// here.
			pageChangeListener.onScrollChanged(3);
		}
	}
	/**
	 * 捕获第一个子元素 作为回弹的对象
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = event.getX();
		}
		return super.onInterceptTouchEvent(event);
	}
	/**
	 * 捕获滑动监听器滑动完的消息
	 * @param l 滑动后的横坐标
	 * @param t 滑动后的纵坐标
	 * @param oldl 原来的横坐标
	 * @param oldt 原来的纵坐标
     */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int currentPosX = getScrollX() + getWidth();
		int currentItemIndex;
		// The index is the ceiling of the right edge over pageWidth: with pageWidth 200 and width
		// 500, scrollX 100 gives 600 and index 3, scrollX 150 gives 650 and index 4.
		if(currentPosX%pageWidth == 0){
			currentItemIndex = currentPosX / pageWidth;
		}else{
			currentItemIndex = currentPosX / pageWidth + 1;
		}
		if(pageChangeListener != null){
			pageChangeListener.onScrollChanged(currentItemIndex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (contentView != null) {
			handleTouch(event);
		}
		// Runs on every touch and casts the context, so the view must be created with an Activity
		// context.
		AppUtils.hideSoftInput((Activity) activityContext);
		return super.onTouchEvent(event);
	}
	/**
	 * 设置监听器
	 */
	public void setScrollListener(ReboundScrollListener listener){
		this.pageChangeListener = listener;
	}
	
}
