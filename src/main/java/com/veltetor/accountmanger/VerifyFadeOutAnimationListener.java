/*
 * Removes a faded view from layout once its fade-out ends on the verify-code screen; unlike
 * FadeOutAnimationListener, it never finishes the activity.
 */
package com.veltetor.accountmanger;

import android.view.View;
import android.view.animation.Animation;

class VerifyFadeOutAnimationListener implements Animation.AnimationListener {

	private final VerifyFadeOutRunnable runnable;
	
	VerifyFadeOutAnimationListener(VerifyFadeOutRunnable runnable) {
		this.runnable = runnable;
	}
	
	public void onAnimationEnd(Animation animation) {
		this.runnable.view.setVisibility(View.GONE);
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}
	
}
