/*
 * Supplies the two fragments created by HistoryAndFavoriteActivity to its pager: position 0
 * returns the bookmarks page and position 1 the history page. Titles come from the two-entry
 * titles array. getCount is that array's length, so the array and the switch in getItem have to
 * grow together.
 */
package com.veltetor.browser.bookmark;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetor.browser.history.BrowserHistoryPage;

public class HistoryFavoriteAdapter extends FragmentPagerAdapter {
    private final String[] titles=new String[]{"\u6536\u85cf","\u5386\u53f2"};

    private BrowserBookmarksPageSimple bookmarksPage;
    private BrowserHistoryPage historyPage;

    public HistoryFavoriteAdapter(FragmentManager fm,BrowserBookmarksPageSimple bookmarksPage, BrowserHistoryPage historyPage) {
        super(fm);
        this.bookmarksPage = bookmarksPage;
        this.historyPage = historyPage;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        // Any position other than 0 or 1 matches no case and returns null.
        Fragment f = null;
        switch (i) {
            case 0:
                f = bookmarksPage;
                break;
            case 1:
                f = historyPage;
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
