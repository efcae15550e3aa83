/*
 * Timed vertical scroll of a WebsiteNavScrollView. A Timer fires a task every period ms after
 * delay, and each tick posts a scrollBy of step to the UI thread until its target is reached.
 */
package com.veltetor.websitenav;

import java.util.Timer;

public class ScrollAnimator {

	WebsiteNavScrollView scrollView;
	float step;
	int targetScroll;
	ScrollCallback listener;
	private final String tag = ScrollAnimator.class.getSimpleName();
	private Timer timer;
	private int delay = 0;
	private int period = 5;
	private float pixelRatio;
	int originY;	// 开始滚动的初始位置

	public ScrollAnimator(WebsiteNavScrollView scrollView, int delay,
			int pixelRatio) {
		this.scrollView = scrollView;
		this.delay = delay;
		this.pixelRatio = pixelRatio;
		originY = this.scrollView.getScrollY();
		timer = new Timer();
	}

	public void startScrollBack() {
		// targetScroll stays 0 until a scroll-to reaches its target. Example: 300, ratio 60,
		// period 5 gives step -25.
		this.step = (-(targetScroll / pixelRatio) * period);
		timer.schedule(new ScrollBackTask(this), delay, period);
	}

	public void startScrollTo(long duration) {
		this.step = duration / pixelRatio * period;
		timer.schedule(new ScrollToTask(this, duration), delay, period);
	}

	public void setListener(ScrollCallback listener) {
		this.listener = listener;
	}

}
