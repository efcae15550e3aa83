/*
 * Handles the back button of the search pager: on page 2, if the image fragment is in edit mode
 * and was not opened from the browser, the press goes to that fragment; in every other case the
 * activity finishes.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {

	final FileSearchPagerActivity activity;
	
	ActivityBackClickListener(FileSearchPagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.viewPager!=null && activity.viewPager.getCurrentItem() == 2) {
			if (activity.imageFragment!=null && activity.imageFragment.adapter.isEditMode() && activity.fromBrowser==false)
				activity.imageFragment.isChecked();
			else
				activity.finish();
		} else {
			activity.finish();
		}
	}
}
