/*
 * Hides the runnable's view with GONE once the animation ends, so the view also stops taking
 * layout space; start and repeat events are ignored.
 */
package com.veltetor.accountmanger;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
	
	final ViewFadeOutRunnable panel;
	
	CollapseAnimationListener(ViewFadeOutRunnable runnable)
	{
		this.panel = runnable;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		panel.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
