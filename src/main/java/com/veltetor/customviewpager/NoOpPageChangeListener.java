/*
 * Empty page-change callbacks for subclasses to extend selectively; the web pager's listener, for
 * one, overrides only page selection.
 */
package com.veltetor.customviewpager;

/**
 * A no-op implementation of {@link OnPageChangeListener}.
 *
 */
public class NoOpPageChangeListener implements OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
