/*
 * Zero-length animation that pins a view's alpha at a chosen value; fill-after keeps that alpha
 * applied once it ends, and setAlpha changes it for later frames.
 */
package com.veltetor.common.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAlphaAnimation extends Animation {
    final SlideLayout slideLayout;
    private float alpha;

    public SlideAlphaAnimation(SlideLayout slideLayout, float alpha) {
    	this.slideLayout = slideLayout;
        setFillAfter(true);
        setDuration(0L);
        setAlpha(alpha);
    }
    
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    
    /**
     * Time is ignored, so every frame gets the same alpha.
     */
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        transformation.setAlpha(this.alpha);
    }
}
