/*
 * Handles the JSON reply to the phone-binding status request sent after a login, records whether a
 * phone number is bound, and then leaves the login screen. The next screen depends on the
 * pushBackResult code the screen was opened with. A failure re-enables the login button, and
 * finish hides the soft keyboard.
 */
package com.veltetor.accountmanger;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.freecallbacks.BindOrChangePhoneNumberActivity;
import com.veltetor.freecallbacks.FreeCallbacksHomeActivity;
import com.veltetor.freecallbacks.FreeCallbacksIntroActivity;
import com.veltetor.utils.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
    final LoginView loginView;

    LoginResponseHandler(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Restores the button that attemptLogin disabled and relabelled, so the user can try again.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        loginView.loginButton.setText("登录");
        loginView.loginButton.setEnabled(true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        com.veltetor.utils.AppUtils.hideSoftInput(loginView.activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The toast appears before the body is checked, so it shows even when status is not
        // SUCCESS.
        AppUtils.showToast((Context) loginView.activity, "登录成功");

        // 是否绑定手机,是否免费回拔打
        int binded_freecall = 0;

        // A missing status, more or bindphone key throws before the switch, so no navigation
        // happens; a non-SUCCESS status reaches the switch with binded_freecall still 0.
        try {
            String status = response.getString("status");
            if (!TextUtils.isEmpty(status) && status.equals("SUCCESS")) {
                JSONObject obj = response.getJSONObject("more");
                binded_freecall = obj.getInt("bindphone");

                if (binded_freecall == 1) {
                    AccountManager.setPreferenceBoolean(loginView.activity, "binded_phone", true); // 成功绑定了手机号码标记
                }
            }
            // Example: status SUCCESS, bindphone 1 and pushBackResult 3 save the flag and open
            // FreeCallbacksHomeActivity; with bindphone 0 the bind-phone page opens instead. A
            // code not listed, such as 0, leaves the screen open.
            switch (loginView.pushBackResult) {
                // -1 is the default when the launching intent has no PushBackResult extra.
                case -1:
                    FreeCallbacksIntroActivity.forgetSkippingActivity();
                    loginView.activity.iniMainView();
                    break;
                case 1:
                case 3:
                    if (binded_freecall == 1) {// 进入一键拨号首页
                        Intent gotoIntroActivity = new Intent(loginView.activity, FreeCallbacksHomeActivity.class);
                        loginView.activity.startActivity(gotoIntroActivity);
                        loginView.activity.finish();
                    } else {// 进入绑定手机号码页面
                        FreeCallbacksIntroActivity.forgetSkippingActivity();
                        Intent gotoPhoneNumBind = new Intent(loginView.activity, BindOrChangePhoneNumberActivity.class);
                        loginView.activity.startActivity(gotoPhoneNumBind);
                        loginView.activity.finish();
                    }
                    break;
                case 2:
                    // -1 is Activity.RESULT_OK, which tells the caller that started this screen
                    // for a result that login succeeded.
                    loginView.activity.setResult(-1);
                    loginView.activity.finish();
                    break;
                case 4://跳转到收藏和历史记录
                    Intent intent = new Intent();
                    intent.setClass(loginView.activity, HistoryAndFavoriteActivity.class);
                    intent.putExtra("flag", 1);
                    loginView.activity.startActivity(intent);
                    loginView.activity.finish();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
