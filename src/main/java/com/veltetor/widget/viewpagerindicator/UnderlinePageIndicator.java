/*
 * Draws a bar one page wide across the view's width, placed by the current page plus the swipe
 * offset, and keeps a TabHost on the selected page. The pager reports scrolling, selection and
 * scroll state through the listener methods, which update currentPage and positionOffset and
 * redraw. Fading runs through fadeRunnable: when scrolling stops it is posted after FADE_DELAY,
 * and each fadeStep lowers the alpha and reposts itself until it reaches zero. Any scroll cancels
 * the fade and restores full opacity.
 */
package com.veltetor.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.veltetor.browser.bookmark.HisFavViewPager;
import com.veltetor.customviewpager.OnPageChangeListener;

/**
 * Line under the tabs of a pager that follows the pages as they are swiped; it also keeps the
 * tab host on the page shown. With fading on, the line fades out when the pager comes to rest.
 */
public class UnderlinePageIndicator extends View implements OnPageChangeListener {
	/**
	 * Idle time in ms before fading starts; with FADE_STEPS each later step waits 300 / 10 = 30
	 * ms.
	 */
	private static final int FADE_DELAY = 300;
	private static final int FADE_STEPS = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HisFavViewPager viewPager;
	private TabHost tabHost;
	private boolean fades = true;
	private int currentPage;
	private float positionOffset;
	private int scrollState;
	private final Runnable fadeRunnable = new FadeStep(this);

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF3A8FE0);
	}

	/** Follows the pager and keeps the tab host's current tab on its page. */
	public void setViewPager(HisFavViewPager pager, TabHost tabHost) {
		this.viewPager = pager;
		this.tabHost = tabHost;
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setFades(boolean fades) {
		if (fades != this.fades) {
			this.fades = fades;
			// Turning fading on starts a fade at once rather than waiting for the next idle.
			if (fades) {
				post(fadeRunnable);
			} else {
				// Turning it off cancels a pending step and shows the line fully opaque again.
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	void fadeStep() {
		if (!fades) {
			return;
		}
		// Lowers alpha by 0xFF / 10 = 25 per step, floored at zero; from 255 this takes 11 steps,
		// the last going from 5 to 0.
		int alpha = Math.max(paint.getAlpha() - 0xFF / FADE_STEPS, 0);
		paint.setAlpha(alpha);
		invalidate();
		// Stops reposting once the line is invisible.
		if (alpha > 0) {
			postDelayed(fadeRunnable, FADE_DELAY / FADE_STEPS);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		int paddingLeft = getPaddingLeft();
		// Each page gets an equal share of the inner width; e.g. width 300, no padding, 3 pages:
		// pageWidth 100, and at page 1 with offset 0.5 the bar spans 150 to 250.
		float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (float) count;
		float left = paddingLeft + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		// A swipe in progress cancels any fade and shows the line fully.
		if (fades) {
			removeCallbacks(fadeRunnable);
			paint.setAlpha(0xFF);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// The bar snaps to the selection only while the pager is idle (state 0); during a swipe
		// onPageScrolled keeps placing it.
		if (scrollState == 0) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
		}
		// Skips the call when that tab is already current.
		if (tabHost != null && tabHost.getCurrentTab() != position) {
			tabHost.setCurrentTab(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		// The fade begins FADE_DELAY after the pager comes to rest.
		if (state == 0 && fades) {
			postDelayed(fadeRunnable, FADE_DELAY);
		}
	}
}
