/*
 * Runs one login step off the UI thread, chosen by the first string parameter. "2" fetches a
 * captcha Bitmap, "0" posts the username and encrypted password, and "1" posts them together with
 * a captcha code. The server's login reply goes to the LoginView's response handler. The task's
 * own return value, a Bitmap or null, is handed to LoginResultRunnable.
 */
package com.veltetor.accountmanger;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.veltetor.utils.PasswordUtils;

import java.util.HashMap;

/**
 * 登录及获取验证码的异步任务
 * */
public class LoginTask extends AsyncTask<String, String, Object> {
    final LoginView loginView;

    public LoginTask(LoginView loginView) {
        this.loginView = loginView;
    }

    protected Object performLogin(String... params) {
        Bitmap ret = null;
        // 实例化远程操作对象
        loginView.loginApi = HttpHelper.getInstance(loginView.responseHandler);
        // Setting the handler again makes the helper report to this view's handler, whatever
        // instance getInstance returned.
        loginView.loginApi.setResponseHandler(loginView.responseHandler);
        // parseInt throws on a non-numeric type; a type other than 0, 1 or 2 builds the form but
        // posts nothing and returns null.
        int loginState = Integer.parseInt(params[0]);//请求类型
        if (loginState == 2) {
            ret = loginView.loginApi.fetchRandCaptcha();//获取验证码
        } else {
            String username = params[1];
            String password = PasswordUtils.encrypt(params[2]);
            HashMap<String, String> postData = new HashMap<String, String>();//以键值对的形式保存数据（账户名与密码）
            postData.put("username", username);
            postData.put("password", password);
            switch (loginState) {
                case 0://普通登录
                    loginView.loginApi.post(null, "https://login.nimbus.example/mobile/login.php", postData);
                    break;
                case 1://带验证码登录
                    postData.put("check_code", params[3]);
                    loginView.loginApi.post(null, "https://login.nimbus.example/mobile/login.php", postData);
                    break;
            }
        }
        return ret;
    }

    protected void updateProgress(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(String... params) {
        return performLogin(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once.
        loginView.activity.runOnUiThread(new LoginResultRunnable(this, result));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
