/*
 * Handles the reply to a bound-phone query. It keeps FetchBoundPhoneNumberPatchService as the
 * Context for its preference writes. Both callbacks print the current thread name and the raw body
 * to standard output. A non-empty success body is parsed as a MobileBindingResponse. When it
 * reports bindphone 1, the bound flag and the number go to the account preferences. Any other
 * parsed result only records that the binding status was checked.
 */
package com.veltetor.freecallbacks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.preferences.PreferenceHelper;

import java.io.PrintStream;

class BoundPhoneCheckHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final FetchBoundPhoneNumberPatchService service;

    BoundPhoneCheckHandler(FetchBoundPhoneNumberPatchService service) {
            super();
            this.service = service;
        }

        public void onFailure(Throwable error, String content) {
            PrintStream out = System.out;
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            StringBuilder message = (new StringBuilder(threadName)).append(", onFailure: ").append(content);
            out.println(message);
        }

        public void onSuccess(String content) {
            PrintStream out = System.out;
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            StringBuilder message = (new StringBuilder(threadName)).append(", onSuccess: ").append(content);
            out.println(message);
            // An empty or null body writes nothing, so both preference groups keep their old
            // values.
            if(!TextUtils.isEmpty(content)) {
                MobileBindingResponse response = JSON.parseObject(content, MobileBindingResponse.class);
                // A null response or a null 'more' also takes the else branch, so a body of {}
                // only sets the checked flag.
                if(response != null && response.more != null && response.more.bindphone == 1) {
                    AccountManager.setPreferenceBoolean(this.service, "binded_phone", true);
                    AccountManager.setPreferenceString(this.service, "phone_number", response.more.number);
                } else {
                    PreferenceHelper.putBoolean2("phone_number_bounding_status_checked", true);
                }
            }

        }
    }
