/*
 * Runs the progress bar's sweeping light as a self-rescheduling message loop, moving the light 10
 * px every 30 ms. Once its offset reaches the track width, it jumps back to minus its own width
 * and waits 800 ms. For example, with a 50 px light on a 400 px track it runs from -50 up to 400,
 * then restarts.
 */
package com.veltetor.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class ProgressBarHandler extends Handler {
	final BrowserProgressBar bar;
	
 	ProgressBarHandler(BrowserProgressBar bar) {
 		this.bar = bar;
 	}
 	
    @Override
    public void handleMessage(Message msg) {
        bar.animationRunning = true;
        // The light is made visible only while it sits at its parked start position.
        if(bar.lightTranslationX == -bar.progressLight.getWidth() && bar.progressLight.getVisibility() != View.VISIBLE) {
        	bar.progressLight.setVisibility(View.VISIBLE);
        }
        bar.lightTranslationX = (int) ViewHelper.getTranslationX(bar.progressLight) + 10;
        if(bar.lightTranslationX >= bar.progressWidth.getWidth()) {
        	bar.lightTranslationX = -bar.progressLight.getWidth();
        	bar.animHandler.sendEmptyMessageDelayed(0, 800);
        } else {
        	bar.animHandler.sendEmptyMessageDelayed(0, 30);
        }
         ViewHelper.setTranslationX(bar.progressLight, bar.lightTranslationX); 
        super.handleMessage(msg);
    }            
};
