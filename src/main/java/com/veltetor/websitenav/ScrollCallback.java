/*
 * ScrollAnimator completion callbacks, called from the Timer thread, not the UI thread.
 */
package com.veltetor.websitenav;

public interface ScrollCallback {
	/**
	 * 返回动画结束后回调
	 */
	public void onScrollOriginReached();

	/**
	 * 滚动到目标位置后回调
	 */
	public void onScrollTargetReached();
}
