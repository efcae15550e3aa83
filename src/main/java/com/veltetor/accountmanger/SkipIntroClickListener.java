/*
 * Leaves the user center for the free-callbacks flow. It opens the splash ad screen when the intro
 * activity reports that it may be skipped and the intro screen otherwise, and it finishes the user
 * center in both cases.
 */
package com.veltetor.accountmanger;

import android.content.Intent;
import android.view.View;

import com.veltetor.freecallbacks.FreeCallbacksIntroActivity;
import com.veltetor.freecallbacks.FreeCallbacksSplashAdActivity;

class SkipIntroClickListener implements View.OnClickListener{
	
	final UserCenterActivity activity;

	SkipIntroClickListener(UserCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (FreeCallbacksIntroActivity.shouldSkipActivity()) {
			Intent intent = new Intent(activity,FreeCallbacksSplashAdActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity,FreeCallbacksIntroActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}

}
