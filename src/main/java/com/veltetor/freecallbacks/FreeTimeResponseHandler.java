/*
 * Handles the monthly free-time reply. A non-empty body is parsed as a FreeTimeResponse. On code
 * 0, the minutes are stored on the activity, and a FreeCallTimePerMonthReportDialogFragment is
 * built with the activity as its listener and shown under the tag "free". A tracking event is sent
 * only when the dialog is actually shown.
 */
package com.veltetor.freecallbacks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.veltetor.utils.ClickTracker;

class FreeTimeResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final FreeCallbacksHomeActivity activity;

    FreeTimeResponseHandler(FreeCallbacksHomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void onFailure(Throwable error, String content) {
        }

        public void onSuccess(String content) {
            if(!TextUtils.isEmpty(content)) {
                FreeTimeResponse response;
                try {
                    response = JSON.parseObject(content, FreeTimeResponse.class);
                } catch (JSONException e) {
                    return;
                }

                // Only code 0 acts; every other code falls into an empty default.
                switch(response.code) {
                case 0:
                    FreeCallTimePerMonthReportDialogFragment fragment = FreeCallTimePerMonthReportDialogFragment.newInstance(response.min, response.msg);
                    this.activity.mFreeMinutesPerMonth = response.min;
                    fragment.setTollFreeCallsDialogListener(this.activity);
                    // Showing a fragment after the state is saved throws IllegalStateException, so
                    // the dialog is skipped then, while mFreeMinutesPerMonth is already stored.
                    if (!this.activity.isFinishing() && !this.activity.getSupportFragmentManager().isStateSaved()) {
                        fragment.show(this.activity.getSupportFragmentManager(), "free");
                        ClickTracker.trackEvent("free_time_every_month");
                    }
                default:
                }
            }
        }
    }
