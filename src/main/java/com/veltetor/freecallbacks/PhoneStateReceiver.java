/*
 * Watches phone-state broadcasts for a call that goes off-hook and then back to idle, and then
 * asks the server for that call's result. OFFHOOK sets the activity's mOffHooked flag. A later
 * IDLE with the flag set clears it, marks mCallbackHappened and schedules result queries on the
 * activity's handler. Each query sends the stored call id with a CallbackResultHandler, which
 * fills in the activity's feedback.
 */
package com.veltetor.freecallbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltetor.preferences.PreferenceHelper;
import com.veltetor.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class PhoneStateReceiver extends BroadcastReceiver {
   final FreeCallbacksHomeActivity activity;
   int retryCount = 0;

   PhoneStateReceiver(FreeCallbacksHomeActivity activity) {
      super();
      this.activity = activity;
   }

   final void queryCallbackResult() {
       Map<String, String> params = new HashMap<>();
      // An empty stored id sends nothing; CallbackResultHandler blanks the id after a code-0
      // reply, so later queries stop.
      String callId = PreferenceHelper.getString2("toll_free_calls_call_id", "");
       if(!TextUtils.isEmpty(callId)){
           params.put("callid", callId);
           System.out.println("callid: "+callId);
           FreeCallbacksClient.fetchCallbackResult(params, new CallbackResultHandler(this));
       }
   }

   public void onReceive(Context context, Intent intent) {
      if(null != intent) {
         String state = intent.getStringExtra("state");
         if(!TextUtils.isEmpty(state)) {
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
               LogUtils.debug("FreeCallbacksHomeActivity", "RINGING");
            }

            if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
               LogUtils.debug("FreeCallbacksHomeActivity", "OFFHOOK");
               this.activity.mOffHooked = true;
            }

            if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
               LogUtils.debug("FreeCallbacksHomeActivity", "IDLE");
               // IDLE without a prior OFFHOOK, such as a ringing call that was never answered,
               // does nothing.
               if(this.activity.mOffHooked) {
                  this.activity.mOffHooked = false;
                  this.activity.mCallbackHappened = true;

                  // The flag is read while scheduling, so either all three queries are posted or
                  // none: attempts 0, 1, 2 run after 1000, 2000 and 3000 ms.
                  for(int attempt = 0; attempt <= 2; ++attempt) {
                     if(!this.activity.mWillShowCallbackReportDialog) {
                        Handler handler = this.activity.mHandler;
                        CallbackQueryRunnable queryRunnable = new CallbackQueryRunnable(this);
                        handler.postDelayed(queryRunnable, (long)((attempt + 1) * 1000));
                     }
                  }
               }
            }
         }
      }

   }
}
