package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.c.animation.a;
import com.c.animation.b;

/**
 * Behaves the same as HomeNavCloseAnimListener. touchActive is cleared in c(), and scrollState
 * becomes Close.
 */
class HomeNavCloseAnimListenerAlt implements b {
    final HomeNavScrollView owner;

    HomeNavCloseAnimListenerAlt(HomeNavScrollView view) {
        owner = view;
    }

    public void a(a animator) {
        owner.touchActive = true;
    }

    public void b(a animator) {
    }

    public void c(a animator) {
        owner.touchActive = false;
        owner.scrollState = DrawerState.Close;
    }

    public void d(a animator) {
    }
}
