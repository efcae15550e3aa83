package com.veltetor.websitenav;

import com.veltetor.websitenav.DrawerState;
import com.c.animation.a;
import com.c.animation.b;

/**
 * Behaves the same as HomeNavOpenAnimListener. touchActive is cleared in c(), and scrollState
 * becomes Open.
 */
class HomeNavOpenAnimListenerAlt implements b {
    final HomeNavScrollView owner;

    HomeNavOpenAnimListenerAlt(HomeNavScrollView view) {
        owner = view;
    }

    public void a(a animator) {
        owner.touchActive = true;
    }

    public void b(a animator) {
    }

    public void c(a animator) {
        owner.touchActive = false;
        owner.scrollState = DrawerState.Open;
    }

    public void d(a animator) {
    }
}
