/*
 * Turns the total-savings reply into stored totals and a label for FreeCallbacksHomeActivity. A
 * non-empty body is parsed into the activity's mTotalSavingsFeedback, and its minute and money
 * strings are converted to numbers. These numbers and the phone string are written to account
 * preferences, and then the save_money label is filled in.
 */
package com.veltetor.freecallbacks;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor_news.R;

import java.text.DecimalFormat;

class CallSavingsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
   final FreeCallbacksHomeActivity activity;

   CallSavingsResponseHandler(FreeCallbacksHomeActivity activity) {
      super();
      this.activity = activity;
   }

   /**
    * Defers to the base handler, so no activity field, preference or view changes on failure.
    */
   public void onFailure(Throwable error, String content) {
      super.onFailure(error, content);
   }

   public void onSuccess(String content) {
      if(!TextUtils.isEmpty(content)) {
         try {
            // If parsing throws, the assignment never happens, so the field keeps whatever it held
            // before this reply.
            this.activity.mTotalSavingsFeedback = JSON.parseObject(content, CallbackReportResponse.class);
         } catch (JSONException e) {
            return;
         }

         if(this.activity.mTotalSavingsFeedback != null) {
            // Integer.parseInt and Float.parseFloat throw on null or non-numeric text; such a
            // report is dropped, so the share button waits for a real one.
            int usedMinutes;
            float savedMoney;
            try {
               usedMinutes = Integer.parseInt(this.activity.mTotalSavingsFeedback.min);
               savedMoney = Float.parseFloat(this.activity.mTotalSavingsFeedback.mon);
            } catch (NumberFormatException | NullPointerException e) {
               this.activity.mTotalSavingsFeedback = null;
               return;
            }
            String phone = this.activity.mTotalSavingsFeedback.phone;
            // The converted numbers are stored, not the raw strings, while the phone string is
            // stored as received.
            AccountManager.setPreferenceInt(this.activity.getApplicationContext(), "call_total_used_time", usedMinutes);
            AccountManager.setPreferenceFloat(this.activity.getApplicationContext(), "call_save_money", savedMoney);
            // The label set next shows minutes as plain text and money through DecimalFormat 0.00,
            // so 12 and 3.5 display as 12 and 3.50.
            AccountManager.setPreferenceString(this.activity.getApplicationContext(), "phone_number", phone);
            ((TextView)this.activity.findViewById(R.id.save_money)).setText(this.activity.getString(R.string.sip_home_use_info, new Object[]{usedMinutes + "", (new DecimalFormat("0.00")).format(savedMoney)}));
         }
      }

   }
}
