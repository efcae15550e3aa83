/*
 * Tracks phone-state broadcasts for WaitingCallbackActivity. Ringing sets mRinged and cancels the
 * callback timeout. Off-hook sets mOffHooked. Idle finishes the activity.
 */
package com.veltetor.freecallbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

class CallStateReceiver extends BroadcastReceiver {

    final WaitingCallbackActivity activity;

    CallStateReceiver(WaitingCallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (!TextUtils.isEmpty(action)) {
                // Cancelling here stops CallbackTimeoutTimer from opening the timeout screen once
                // the phone has rung.
                if (action.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    activity.mRinged = true;
                    if (activity.mTimeoutTimer != null) {
                        activity.mTimeoutTimer.cancel();
                    }
                }
                if (action.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
                    activity.mOffHooked = true;
                // Every idle broadcast finishes the activity, whether or not the call was
                // answered.
                if (action.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (activity.mOffHooked) {
                    }
                    activity.finish();
                }
            }
        }
    }

}
