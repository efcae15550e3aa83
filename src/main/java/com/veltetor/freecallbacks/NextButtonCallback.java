/*
 * Handles the server reply to a phone-binding request. A bindphone flag of 1 stores the bound
 * state and the number in account preferences, opens the home activity and closes the binding
 * screen. Any other flag shows a short failure toast, and request failures are only printed.
 */
package com.veltetor.freecallbacks;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.veltetor.accountmanger.AccountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

class NextButtonCallback extends AsyncHttpResponseHandler {

    final BindOrChangePhoneNumberActivity activity;

    NextButtonCallback(BindOrChangePhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        System.out.println(content);
    }

    @Override
    public void onSuccess(String content) {
        System.out.println(content);
        MobileBindingResponse response = JSON.parseObject(content,
                MobileBindingResponse.class);
        // Only the value 1 counts as bound; 0 or any other value leads to the toast.
        if (response.more.bindphone == 1) {
            AccountManager.setPreferenceBoolean(activity, "binded_phone", true);
            AccountManager.setPreferenceString(activity, "phone_number", response.more.number);
            Intent i = new Intent(activity, FreeCallbacksHomeActivity.class);
            activity.startActivity(i);
            activity.finish();
        } else {
            Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT).show();
        }
    }
}
