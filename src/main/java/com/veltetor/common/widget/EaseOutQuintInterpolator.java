/*
 * Ease-out quintic curve mapping t to 1 + (t - 1)^5: 0 gives 0, 1 gives 1, and 0.5 already gives
 * 0.96875.
 */
package com.veltetor.common.widget;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
	final SlideLayout slideLayout;
	
	EaseOutQuintInterpolator(SlideLayout slideLayout) {
		this.slideLayout = slideLayout;
	}
	
	public float getInterpolation(float input) {
		input -= 1.0F;
		return 1.0F + input * (input * (input * (input * input)));
	}
}
