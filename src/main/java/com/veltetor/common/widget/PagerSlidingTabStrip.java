/*
 * Keeps one TextView tab per page of a pager's adapter in a horizontal container and draws a
 * moving indicator under them. setViewPager must run before the rest, since it stores the pager,
 * registers StripPageListener on it and builds the tabs. That listener records the page position
 * and fraction on each scroll, scrolls the strip to keep the tab in view, triggers onDraw to place
 * the indicator, and forwards every callback to delegatePageListener. notifyDataSetChanged
 * rebuilds all tabs and must be called again when the adapter's pages change.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.customviewpager.CustomViewPagerInternal;
import com.veltetor.customviewpager.OnPageChangeListener;

/**
 * Row of page titles above a pager: tapping a title selects its page, and a line under the
 * titles follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	protected final LinearLayout tabsContainer;
	private final Paint rectPaint;
	private final StripPageListener pageListener = new StripPageListener();
	/**
	 * Receives each pager callback after the strip has used it; when null, nothing is forwarded.
	 */
	protected ViewPager.OnPageChangeListener delegatePageListener;

	private CustomViewPagerInternal pager;
	private int tabCount;
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition toward the next page.
	 */
	private float currentPositionOffset;
	/**
	 * Last value passed to scrollTo, so repeated scroll callbacks with the same target skip it.
	 */
	private int lastScrollX;

	private boolean shouldExpand;
	private int tabTextSize;
	private int tabPadding;
	private int indicatorHeight;
	private int underlineHeight;
	/**
	 * Gap in pixels kept to the left of the followed tab: 52 dp, or 104 px at density 2.
	 */
	private int scrollOffset;
	private int indicatorColor = 0xFF3A8FE0;
	private int underlineColor = 0x1A000000;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		// Makes sure onDraw runs, since it draws the indicator and the underline.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = context.getResources().getDisplayMetrics().density;
		tabPadding = (int) (12 * density);
		indicatorHeight = (int) (2 * density);
		underlineHeight = (int) (1 * density);
		scrollOffset = (int) (52 * density);
		// 14 sp in pixels; updateTabStyles applies it in px units.
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(CustomViewPagerInternal pager) {
		this.pager = pager;
		// Outside code gets page events through setOnPageChangeListener on this strip, and the
		// listener forwards them there.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** The adapter of the pager this strip follows. */
	protected PagerAdapter getPagerAdapter() {
		return pager.getAdapter();
	}

	protected int getPagerCurrentItem() {
		return pager.getCurrentItem();
	}

	protected void selectPage(int position) {
		pager.setCurrentItem(position);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** Rebuilds the tabs from the adapter's page titles. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = getPagerAdapter();
		// With no adapter there are no tabs, and a null page title becomes an empty tab.
		tabCount = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title != null ? title : "");
		}
		// The indicator and the scroll position start at the pager's current page.
		currentPosition = getPagerCurrentItem();
		updateTabStyles();
		scrollToChild(currentPosition, 0);
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new TabClickListener(this, position));
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// Expanded tabs get width 0 and weight 1, sharing the width equally; the choice is made
		// here, so setShouldExpand affects only tabs built after it.
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Child index equals page index, which scrolling, drawing and setTabTextColor rely on.
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			}
		}
	}

	/**
	 * Gives the tab at position the colour selColorRes and every other tab colorRes (colour
	 * resource ids).
	 */
	public void setTabTextColor(int position, int selColorRes, int colorRes) {
		// Both arguments are colour resource ids, resolved here.
		int selColor = getResources().getColor(selColorRes);
		int color = getResources().getColor(colorRes);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == position ? selColor : color);
			}
		}
	}

	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	public void setUnderlineColor(int color) {
		this.underlineColor = color;
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		// Example at density 2: tab left 300 and offset 40 give 340 minus 104, so the scroll is
		// 236; the first tab with no offset stays at the left edge.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		int height = getHeight();
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between two pages the line slides from one tab toward the next.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		rectPaint.setColor(underlineColor);
		// Thin underline across the whole container width, drawn over the indicator's bottom.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	/**
	 * Follows the pager: implements the listener of both pager kinds, whose methods are alike.
	 */
	protected class StripPageListener implements ViewPager.OnPageChangeListener, OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				// Converts the page fraction into pixels of the current tab, so the strip scrolls
				// in step with the pager.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling stops, aligns the strip to the selected page's tab with no
				// offset.
				scrollToChild(getPagerCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only forwards; tab colours change only through setTabTextColor.
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * The same instance setViewPager registered; it implements both listener interfaces.
	 */
	protected StripPageListener getPageListener() {
		return pageListener;
	}
}
