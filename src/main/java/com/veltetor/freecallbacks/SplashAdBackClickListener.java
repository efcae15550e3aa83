/*
 * Passes a tap on the splash ad's back button to the activity's onBackPressed, the same path the
 * hardware back key takes.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class SplashAdBackClickListener implements View.OnClickListener {
    final FreeCallbacksSplashAdActivity activity;

    SplashAdBackClickListener(FreeCallbacksSplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
