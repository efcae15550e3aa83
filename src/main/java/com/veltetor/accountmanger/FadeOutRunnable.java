/*
 * Starts a 300 ms fade on the given view, from full opacity to none. FadeOutAnimationListener
 * reads this object's view and activity fields to finish the job once the fade ends.
 */
package com.veltetor.accountmanger;

import android.view.View;
import android.view.animation.AlphaAnimation;

class FadeOutRunnable implements Runnable {
	
	final RegisterPasswordActivity activity;
	
	final View view;
	
	FadeOutRunnable(RegisterPasswordActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	public void run() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new FadeOutAnimationListener(this));
		this.view.startAnimation(fadeOut);
	}
}
