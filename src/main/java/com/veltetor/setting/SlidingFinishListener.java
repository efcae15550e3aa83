package com.veltetor.setting;

import android.os.Build;
import android.view.View;

class SlidingFinishListener extends PanelSlideAdapter {
	final SlidingActivity activity;

	SlidingFinishListener(SlidingActivity slidingActivity) {
		this.activity = slidingActivity;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		int sdkInt = Build.VERSION.SDK_INT;
		// Hides the keyboard on every slide step, before any close.
		this.activity.hideSoftInput();
		// Close the activity once the panel has been slid all the way over
		if (!(slideOffset <= 0.0F) && !(slideOffset < 1.0F)) {
			this.activity.finish();
			// Finishes with no exit animation, since the panel has already slid off.
			this.activity.overridePendingTransition(0, 0);
		}
	}
}
