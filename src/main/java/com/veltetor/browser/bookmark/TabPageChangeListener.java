package com.veltetor.browser.bookmark;

import android.support.v4.view.ViewPager;

import com.veltetor_news.R;

/**
 * Colours the selected tab and lets the activity fix its toolbar for the page that is now shown.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HistoryAndFavoriteActivity activity;

    TabPageChangeListener(HistoryAndFavoriteActivity act) {
        activity = act;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabStrip.setTabTextColor(position, R.color.history_tab_text_select, R.color.history_tab_text);
        // Runs on every selection, after the colour change, so the toolbar matches the page now
        // shown.
        activity.reCheck();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
