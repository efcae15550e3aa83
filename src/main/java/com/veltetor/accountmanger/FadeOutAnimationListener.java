/*
 * Removes the faded view from layout once its fade-out animation ends. If registration has
 * succeeded, it also finishes the password activity, so the activity closes only after the fade
 * completes.
 */
package com.veltetor.accountmanger;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {

	private final FadeOutRunnable runnable;
	
	FadeOutAnimationListener(FadeOutRunnable runnable) {
		this.runnable = runnable;
	}
	
	public void onAnimationEnd(Animation animation) {
		// Set to GONE explicitly, because an AlphaAnimation changes only how the view is drawn and
		// the view would otherwise be back at full opacity afterwards.
		this.runnable.view.setVisibility(View.GONE);
		if(this.runnable.activity.registered) {
			this.runnable.activity.finish();
		}
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}
	
}
