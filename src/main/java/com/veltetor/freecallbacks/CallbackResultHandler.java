/*
 * Handles the reply to a callback-result query. A non-empty body is parsed into the activity's
 * mSingleSavingsFeedback. On code 0, the minutes and money go into a new CallbackFeedback, and the
 * flag that makes the countdown runnable show the report dialog is raised. The stored call id is
 * then blanked.
 */
package com.veltetor.freecallbacks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.preferences.PreferenceHelper;

class CallbackResultHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final PhoneStateReceiver receiver;

    CallbackResultHandler(PhoneStateReceiver receiver) {
          super();
          this.receiver = receiver;
      }

      public void onFailure(Throwable error, String content) {
      }

      public void onSuccess(String content) {
          System.out.println("reportCallbackStatus: "+content);
          // Skipped once the flag is already up, so a later reply cannot replace the feedback of a
          // report that is still pending.
          if(!TextUtils.isEmpty(content) && !this.receiver.activity.mWillShowCallbackReportDialog) {
              try {
                  this.receiver.activity.mSingleSavingsFeedback = JSON.parseObject(content, CallbackReportResponse.class);
              } catch (Exception e) {
                  return;
              }

              if(this.receiver.activity.mSingleSavingsFeedback.code == 0) {
                  this.receiver.activity.mCallbackFeedback = new CallbackFeedback();
                  this.receiver.activity.mCallbackFeedback.duration = this.receiver.activity.mSingleSavingsFeedback.min;
                  this.receiver.activity.mCallbackFeedback.savedMoney = Float.parseFloat(this.receiver.activity.mSingleSavingsFeedback.mon);
                  this.receiver.activity.mWillShowCallbackReportDialog = true;
                  // Blanking the id makes later queryCallbackResult calls send nothing, since they
                  // skip an empty call id.
                  PreferenceHelper.putString2("toll_free_calls_call_id", "");
              }
          }

      }
  }
