/*
 * Delayed task that refreshes one navigation card's content. It acts only if the card was created
 * and the scroll view still reports the navigation as showing; otherwise it does nothing.
 */
package com.veltetor.websitenav;

import com.veltetor.websitenav.instead.NavBaseView;

class DelayedCardShower implements Runnable {

    final HomeNavScrollView scrollView;
    final NavBaseView view;
    final NavPluginControl controller;

    public void run() {
        if (view != null && scrollView != null) {
            if (scrollView.isNavShowing()) {
                view.updateContent();
            }
        }
    }

    DelayedCardShower(NavPluginControl control, NavBaseView navBaseView, HomeNavScrollView homeNavScrollView){
        controller = control;
        view = navBaseView;
        scrollView = homeNavScrollView;
    }
}
