/*
 * Finishes hiding a FavPopupWindow when its hide message arrives. A visible popup becomes
 * invisible and its animating flag is cleared. In spring mode the spring target is reset to 1, the
 * hidden position.
 */
package com.veltetor.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideCallback implements Handler.Callback {
    final FavPopupWindow popup;

    HideCallback(FavPopupWindow pop) {
        popup = pop;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (popup.popupView.getVisibility() == View.VISIBLE) {
            popup.popupView.setVisibility(View.INVISIBLE);
            popup.animating = false;

            if (popup.useSpring) {
                popup.spring.setEndValue(1d);
            }
        }
        return false;
    }
}
