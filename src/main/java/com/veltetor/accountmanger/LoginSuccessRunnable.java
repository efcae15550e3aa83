package com.veltetor.accountmanger;

import com.veltetor.model.User;

class LoginSuccessRunnable implements Runnable {
    final LoginViewListener callback;
    final User user;

    LoginSuccessRunnable(LoginViewListener callback, User user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void run() {
        // Forwards the QQ user. The last two arguments fill the userName and nickName slots, in
        // that order.
        callback.loginView.onLoginSucceeded(user.getUid(), user.getPassid(),
                user.getToken(), user.getSec(), user.getUsername(),
                user.getNickname());
    }
}
