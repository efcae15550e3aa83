/*
 * Handles the server reply to a callback request for WaitingCallbackActivity. A network failure
 * sets result code 3 and closes the activity. A reply with code 0 starts the 15-second timeout
 * timer, stores the call id in preferences and writes a call-log entry on a background thread. Any
 * other code returns the server's message and error to the caller with RESULT_OK and closes the
 * activity.
 */
package com.veltetor.freecallbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.veltetor.preferences.PreferenceHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

class CallbackResponseHandler extends AsyncHttpResponseHandler {

    final WaitingCallbackActivity activity;

    CallbackResponseHandler(WaitingCallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        System.out.println("content");
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onSuccess(String content) {
        // A reply that arrives after the activity began finishing is ignored, and so are an empty
        // body and unparsable JSON; the activity is left as it is.
        if (activity.isFinishing() || TextUtils.isEmpty(content)) return;
        CallbackResponse response = null;
        try {
            response = JSON.parseObject(content, CallbackResponse.class);
            if (response == null) return;
        } catch (JSONException jsonException) {
            return;
        }
        switch (response.code) {
            case 0:
                // The timer is stored on the activity so CallStateReceiver can cancel it when the
                // phone rings.
                activity.mTimeoutTimer = new CallbackTimeoutTimer(activity);
                activity.mTimeoutTimer.start();
                PreferenceHelper.putString2(
                        "toll_free_calls_call_id",
                        response.callid);
                // CallLogThread reaches the phone number through this handler's activity field.
                new CallLogThread(this).start();
                break;
            default:
                Intent resultData = new Intent();
                resultData.putExtra("extra_callback_message", response.message);
                resultData.putExtra("extra_callback_error", response.error);
                activity.setResult(Activity.RESULT_OK, resultData);
                activity.finish();
                break;
        }
    }
}
