/*
 * Adapts the shared PagerSlidingTabStrip to a support-library ViewPager. The base strip reads the
 * adapter and current item and selects pages through the three overridden hooks, and each hook
 * forwards to the stored pager. Those hooks use pager without a null check, so setViewPager has to
 * run before the strip needs them.
 */
package com.veltetor.search;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.veltetor.common.widget.PagerSlidingTabStrip;

/**
 * The same tab strip for a support-library ViewPager.
 */
public class ControlScrollSlidingTabStrip extends PagerSlidingTabStrip {
	private ViewPager pager;

	public ControlScrollSlidingTabStrip(Context context) {
		super(context);
	}

	public ControlScrollSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlScrollSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Installs the base strip's page listener on the pager, replacing any listener set there
	 * earlier, then rebuilds the tabs from the pager's adapter.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(getPageListener());
		notifyDataSetChanged();
	}

	@Override
	protected PagerAdapter getPagerAdapter() {
		return pager.getAdapter();
	}

	@Override
	protected int getPagerCurrentItem() {
		return pager.getCurrentItem();
	}

	@Override
	protected void selectPage(int position) {
		pager.setCurrentItem(position);
	}
}
