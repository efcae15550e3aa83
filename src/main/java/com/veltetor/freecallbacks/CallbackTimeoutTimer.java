/*
 * Counts down 15 seconds in one-second ticks. If nothing cancels it first, it opens
 * CallbackTimeoutActivity with the dialed number under request code 1111. Each tick only prints
 * the time left and whether the phone has rung.
 */
package com.veltetor.freecallbacks;

import android.content.Intent;
import android.os.CountDownTimer;

class CallbackTimeoutTimer extends CountDownTimer {

    final WaitingCallbackActivity activity;

    public CallbackTimeoutTimer(WaitingCallbackActivity activity) {
        super(15000L,
                1000L);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(activity,
                CallbackTimeoutActivity.class);
        intent.putExtra("number", activity.mPhoneNumber);
        activity.startActivityForResult(intent, 1111);
    }

    @Override
    public void onTick(long left) {
        System.out.println("onTick: " + left + ", Was Ringing: " + activity.mRinged);
    }

}
