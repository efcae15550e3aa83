/*
 * Fades the given view from full opacity to none over 300 ms and lets
 * VerifyFadeOutAnimationListener hide it afterwards. It must run on the UI thread, since it starts
 * a view animation.
 */
package com.veltetor.accountmanger;

import android.view.View;
import android.view.animation.AlphaAnimation;

class VerifyFadeOutRunnable implements Runnable {
	
	final RegisterVerifyCodeActivity activity;
	
	final View view;
	
	VerifyFadeOutRunnable(RegisterVerifyCodeActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	public void run() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new VerifyFadeOutAnimationListener(this));
		this.view.startAnimation(fadeOut);
	}
}
