/*
 * Runs once after the first layout, when widths are known, to reset progress to 0 and park the
 * light just off the left edge.
 */
package com.veltetor.widget;

import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;

class ProgressBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BrowserProgressBar bar;

    ProgressBarLayoutListener(BrowserProgressBar bar) {
    	this.bar = bar;
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        // Layout passes repeat, so the listener removes itself first to make this a single run.
        bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        bar.setProgress(0);
        bar.lightTranslationX = -bar.progressLight.getWidth();
        ViewHelper.setTranslationX(bar.progressLight, bar.lightTranslationX);
    }
}
