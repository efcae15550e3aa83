package com.veltetor.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.c.c.a_2;

class ProgressBarHandler extends Handler {
	final BrowserProgressBar bar;
	
 	ProgressBarHandler(BrowserProgressBar bar) {
 		this.bar = bar;
 	}
 	
    /**
     * Moves the indicator 10 pixels every 30 ms; after passing the track's width it resets off the
     * left edge and waits 800 ms before the next sweep.
     */
    @Override
    public void handleMessage(Message msg) {
        bar.animating = true;
        // The indicator is made visible only when it sits at its parked start position.
        if(bar.offsetX == -bar.indicator.getWidth() && bar.indicator.getVisibility() != View.VISIBLE) {
        	bar.indicator.setVisibility(View.VISIBLE);
        }
        bar.offsetX = (int) a_2.c(bar.indicator) + 10;
        if(bar.offsetX >= bar.track.getWidth()) {
        	bar.offsetX = -bar.indicator.getWidth();
        	bar.animHandler.sendEmptyMessageDelayed(0, 800);
        } else {
        	bar.animHandler.sendEmptyMessageDelayed(0, 30);
        }
         a_2.e(bar.indicator, bar.offsetX); 
        super.handleMessage(msg);
    }            
};
