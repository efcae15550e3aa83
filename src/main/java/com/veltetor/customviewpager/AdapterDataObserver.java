/*
 * Forwards both adapter notifications, a data change and an invalidation, to the pager's
 * dataSetChanged, so the pager treats them alike.
 */
package com.veltetor.customviewpager;

import android.database.DataSetObserver;

/*package*/ class AdapterDataObserver extends DataSetObserver {
	final CustomViewPagerInternal viewPager;

	AdapterDataObserver(CustomViewPagerInternal viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onChanged() {
		viewPager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		viewPager.dataSetChanged();
	}
}
