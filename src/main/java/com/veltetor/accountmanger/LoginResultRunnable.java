/*
 * Applies the outcome of one LoginTask on the UI thread. A Bitmap result is a new captcha image. A
 * null result means a login request ended, and its outcome is read from the AccountSession fields
 * that LoginMessageHandler wrote. Depending on those fields it shows the captcha, counts a wrong
 * password, completes the login through LoginView.onLoginSucceeded, or re-enables the login
 * button.
 */
package com.veltetor.accountmanger;

import android.graphics.Bitmap;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultRunnable implements Runnable {
    final LoginTask loginTask;
    final Object result;

    LoginResultRunnable(LoginTask loginTask, Object result) {
        this.loginTask = loginTask;
        this.result = result;
    }

    @Override
    public void run() {
        // Any null result takes the login branch, whatever request type the task ran.
        if (result != null) {
            if (result instanceof Bitmap) {
                loginTask.loginView.checkImage.setImageBitmap((Bitmap) result);
            }
        } else {
            AppUtils.hideSoftInput(loginTask.loginView.activity);

            if (loginTask.loginView.loginState == null) {
                loginTask.loginView.loginState = AccountSession.getInstance();
            }
            // Mode 1 shows the captcha and fetches an image, but state is still checked below, so
            // the button is also re-enabled when state is not 1.
            if (loginTask.loginView.loginState.mode == 1) {
                loginTask.loginView.showCheckCode();
            } else if (-1 == loginTask.loginView.loginState.state) {
                LogUtils.info("wb", "账号密码错误次数：" + loginTask.loginView.wrongCodeCount);
                // The counter goes from 0 to 3 over three wrong passwords; the fourth wrong
                // password shows the captcha and resets it to 0.
                if (loginTask.loginView.wrongCodeCount == 3) {
                    loginTask.loginView.showCheckCode();
                    loginTask.loginView.wrongCodeCount = 0;
                } else {
                    loginTask.loginView.wrongCodeCount++;
                }
            }
            // On success the token holds JSON with uid, sec, passid and token. A missing key
            // throws and leaves the button disabled. No nickname is passed.
            if (1 == loginTask.loginView.loginState.state) {
                try {
                    JSONObject jsonObj = new JSONObject(
                            loginTask.loginView.loginState.token);
                    String uid = jsonObj.getString("uid");
                    String sec = jsonObj.getString("sec");
                    String passid = jsonObj.getString("passid");
                    String token = jsonObj.getString("token");
                    loginTask.loginView.onLoginSucceeded(uid, passid, token, sec,
                            loginTask.loginView.usernameInput.getText().toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loginTask.loginView.loginButton.setText("登录");
                loginTask.loginView.loginButton.setEnabled(true);
            }
        }
    }
}
