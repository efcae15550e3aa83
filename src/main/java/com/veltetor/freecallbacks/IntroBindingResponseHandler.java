/*
 * Drives the intro screen while a binding-status request runs. onStart swaps btn1 for the loading
 * view, and a failure or a non-SUCCESS reply swaps them back. A SUCCESS reply with bindphone 1
 * saves the bound flag and number, opens FreeCallbacksHomeActivity and finishes the intro. Any
 * other bindphone value starts the mobile binding screen. A non-SUCCESS reply either prompts a new
 * login, when the base handler finds the login invalid, or toasts the server's error text.
 */
package com.veltetor.freecallbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

class IntroBindingResponseHandler extends com.loopj.android.http.LoginJsonHttpResponseHandler {
    final FreeCallbacksIntroActivity activity;

    IntroBindingResponseHandler(FreeCallbacksIntroActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * An UnknownHostException gets the no-network string resource; any other error gets a
         * fixed retry message.
         */
        public void onFailure(Throwable error, String content) {
            this.activity.loading_view.setVisibility(View.GONE);
            this.activity.btn1.setVisibility(View.VISIBLE);
            if(error instanceof UnknownHostException) {
                AppUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.waiting_callback_no_network_connection_message));
            } else {
                AppUtils.showToast(this.activity.getApplicationContext(), "抱歉，发生错误，请重试");
            }

        }

        /**
         * Runs after either outcome; btn1's visibility is restored only on the failure paths,
         * since success leaves the screen.
         */
        public void onFinish() {
            this.activity.btn1.setEnabled(true);
        }

        public void onStart() {
            this.activity.loading_view.setVisibility(View.VISIBLE);
            this.activity.btn1.setVisibility(View.GONE);
        }

        public void onSuccess(JSONObject response) {
            Log.w(this.activity.TAG, "onSuccess:" + response.toString());

            try {
                String status = response.getString("status");
                // A missing status key makes getString throw JSONException. The catch below only
                // prints it, so the loading view set by onStart stays up.
                if(!TextUtils.isEmpty(status) && status.equals("SUCCESS")) {
                    JSONObject more = response.getJSONObject("more");
                    // getInt and getString on 'more' throw when either field is absent, which also
                    // ends in the catch with the loading view still showing.
                    int bindPhone = more.getInt("bindphone");
                    String number = more.getString("number");
                    if(bindPhone == 1) {
                        AccountManager.setPreferenceBoolean(this.activity.getApplicationContext(), "binded_phone", true);
                        AccountManager.setPreferenceString(this.activity.getApplicationContext(), "phone_number", number);
                        Intent intent = new Intent(this.activity.getApplicationContext(), FreeCallbacksHomeActivity.class);
                        this.activity.startActivity(intent);
                        this.activity.finish();
                    } else {
                        this.activity.startBindingMobileActivity();
                    }
                } else {
                    this.activity.loading_view.setVisibility(View.GONE);
                    this.activity.btn1.setVisibility(View.VISIBLE);
                    // When the login is judged invalid, the error text is not toasted; the
                    // re-login prompt is shown instead.
                    if(this.isLoginInvalid(response)) {
                        this.confirmLoginAgain(this.activity, response);
                    } else {
                        // An empty error string shows no toast at all, so the user only sees btn1
                        // return.
                        String errorMessage = response.getString("error");
                        if(!TextUtils.isEmpty(errorMessage)) {
                            AppUtils.showToast(this.activity.getApplicationContext(), errorMessage);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
