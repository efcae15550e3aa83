/*
 * Clears the slide animations from both login panels when the slide-right animation started by
 * LoginView.showLoginView ends.
 */
package com.veltetor.accountmanger;

import android.view.animation.Animation;

import com.veltetor_news.R;

class LoginSlideOutListener implements Animation.AnimationListener {
    final LoginView loginView;

    LoginSlideOutListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both panels are cleared on this single animation's end, which also stops the other slide
        // if it has not finished.
        loginView.findViewById(R.id.layout_login).clearAnimation();
        loginView.findViewById(R.id.login_edit_view).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
