package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.c.animation.a;
import com.c.animation.b;

/**
 * touchActive is true from a() until c(), and c() also records Close in scrollState. b() and d()
 * do nothing.
 */
class HomeNavCloseAnimListener implements b {
    final HomeNavScrollView owner;

    HomeNavCloseAnimListener(HomeNavScrollView view) {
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
