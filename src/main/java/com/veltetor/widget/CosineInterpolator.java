/*
 * Maps progress through half a cosine wave, easing in and out: input 0 gives 0, 0.5 gives 0.5, 1
 * gives 1.
 */
package com.veltetor.widget;

import android.view.animation.Interpolator;

public class CosineInterpolator implements Interpolator{
	
	public CosineInterpolator() {
		this.startScale = 1f;
		this.endScale = 2f;
	}
	
	public float startScale;
	public float endScale;

	@Override
	public float getInterpolation(float input) {
		 double radius = Math.PI * (1 + input);
	     return (float)((Math.cos(radius)/2) + 0.5f);
	}

}
