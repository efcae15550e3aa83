/*
 * Supplies the three pages of the address-entry pager, titled from the fixed titles array, and
 * builds each fragment with the activity's nightMode. The list and bookmark fragments it creates
 * are stored back on the activity so the activity can reach them.
 */
package com.veltetor.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class UrlPagerAdapter extends FragmentPagerAdapter {

	private final String[] titles = new String[] { "输入记录", "收藏", "历史" };
	final BrowserUrlEnterActivity activity;
	public UrlPagerAdapter(BrowserUrlEnterActivity activity,FragmentManager fm,AbsBrowserSearchActivity absActivity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	/**
	 * FragmentPagerAdapter calls this only when no fragment for that position exists yet. Page 0
	 * reuses a listFragment the activity may have created earlier. A position outside 0 to 2
	 * returns null, which getCount of 3 never asks for.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment rtn = null;
		switch (position) {
		case 0:
			if (activity.listFragment != null) {
				rtn = activity.listFragment;
			} else {
				UrlEnterListFragment frag = new UrlEnterListFragment(activity.nightMode);
				rtn = frag;
				activity.listFragment = frag;
			}
			break;
		case 1:
			UrlEnterBookmarkFragment bookFrag = new UrlEnterBookmarkFragment(activity.nightMode);
			rtn = bookFrag;
			activity.bookmarkFragment = bookFrag;
			break;
		case 2:
			rtn = new UrlEnterHistoryFragment(activity.nightMode);
			break;
		}
		return rtn;
	}

}
