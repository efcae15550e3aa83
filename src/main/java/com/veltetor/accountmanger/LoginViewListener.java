/*
 * Passes a successful QQ login to the view's UI thread through View.post; a cancel does nothing.
 */
package com.veltetor.accountmanger;

import com.veltetor.model.User;

class LoginViewListener implements LoginCallback {
    final LoginView loginView;

    LoginViewListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLoginSuccess(User user) {
        loginView.post(new LoginSuccessRunnable(this, user));
    }
}
