/*
 * Back-button click listener: any click finishes the activity it was given.
 */
package com.veltetor.widget;

import android.app.Activity;
import android.view.View;

class TitleBarBackListener implements View.OnClickListener {
	final TitleBar owner;
	final Activity activity;

    TitleBarBackListener(TitleBar owner, Activity activity) {
    	this.owner = owner;
    	this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
