/*
 * Receives the status messages that LoginView's HTTP response handler posts. It copies the result
 * code and mode into the AccountSession singleton and shows a toast for each failure code.
 * LoginResultRunnable later reads those same session fields to decide whether to show the captcha,
 * count a wrong password or finish the login.
 */
package com.veltetor.accountmanger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;

/**
 * 用户中心登录响应消息处理器
 */
class LoginMessageHandler extends Handler {
    private final LoginView loginView;
    /**
     * Taken from AccountSession.getInstance(), the same source LoginResultRunnable reads from.
     */
    private final AccountSession loginState;

    LoginMessageHandler(LoginView loginView) {
        this.loginView = loginView;
        this.loginState = AccountSession.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.debug(LoginView.TAG, "登陆获取服务端返回的状态值:" + msg.what);
        LogUtils.debug(LoginView.TAG, "登陆获取服务端返回的args:" + msg.arg1);
        // what holds the result code and arg1 the mode; mode 1 makes LoginResultRunnable show the
        // captcha whatever the code is.
        loginState.state = msg.what;
        loginState.mode = msg.arg1;
        // Only code 1 carries a token; other codes leave the token the session already held.
        if (loginState.state == 1) {
            loginState.token = msg.getData().getString("RESPONSE");
        }
        switch (msg.what) {
            case -1:
                AppUtils.showToast((Context) loginView.activity, "Nimbus帐号或密码错误，均区分大小写");
                break;
            // Code 1 is success and shows no toast here; the success toast comes from
            // LoginResponseHandler.
            case 1:
                break;
            case 2:
                AppUtils.showToast((Context) loginView.activity, "账户锁定");
                break;
            case 3:
                AppUtils.showToast((Context) loginView.activity, "验证码错误");
                break;
            case 4:
                AppUtils.showToast((Context) loginView.activity, "非法IP");
                break;
            case 5:
                AppUtils.showToast((Context) loginView.activity, "非法域名");
                break;
            case 6:
                AppUtils.showToast((Context) loginView.activity, "IP受限");
                break;
            case 100:
                AppUtils.showToast((Context) loginView.activity, "请求失败");
                break;
            case 500:
                AppUtils.showToast((Context) loginView.activity, "请求超时,请重试");
                break;
            default:
                AppUtils.showToast((Context) loginView.activity, "未知错误");
                break;
        }
        super.handleMessage(msg);
    }
}
