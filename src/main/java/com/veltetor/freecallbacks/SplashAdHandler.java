/*
 * Runs on the handler's thread for the splash countdown. Message 1 shows the remaining count and
 * asks the activity to continue counting. Message 2 opens the home activity and closes the splash
 * screen.
 */
package com.veltetor.freecallbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashAdHandler extends Handler {
    final FreeCallbacksSplashAdActivity activity;

    SplashAdHandler(FreeCallbacksSplashAdActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // countdown tick
        case 1:
            // A negative count is clamped to 0 before it is shown, so the label never shows a
            // value below zero.
            if (activity.countingDown.get() < 0) activity.countingDown.set(0);
            activity.countTv.setText(String.valueOf(activity.countingDown.get()));
            activity.judgeAndstartCounting();
            break;
        // countdown finished
        case 2:
            // Once the splash activity is destroyed or finishing, no navigation happens from it.
            if (activity.isDestroyed || activity.isFinishing()) break;
            activity.countTv.setText("0");
            Intent i = new Intent(activity, FreeCallbacksHomeActivity.class);
            activity.startActivity(i);
            activity.finish();
            break;
        }
    }
}
