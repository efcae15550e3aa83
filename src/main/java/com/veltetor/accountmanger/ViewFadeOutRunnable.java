/*
 * Fades any view from full opacity to none over 300 ms and passes completion to
 * CollapseAnimationListener, which receives this runnable and can reach its view through it.
 */
package com.veltetor.accountmanger;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class ViewFadeOutRunnable implements Runnable {
	
	final View view;
	
	ViewFadeOutRunnable(View view) {
		this.view = view;
	}
	
	public void run() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new CollapseAnimationListener(this));
		view.startAnimation(fadeOut);
	}
}
