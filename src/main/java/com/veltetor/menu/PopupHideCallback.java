/*
 * Finishes a hide for any message it receives: a still-visible popup becomes INVISIBLE,
 * isAnimating is cleared, and in spring mode the spring is re-targeted to 1.
 */
package com.veltetor.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PopupHideCallback implements Handler.Callback {
    PopupHideCallback(SharePopup popup){
        this.popup = popup;
    }
    
    final SharePopup popup;
    
    @Override
    public boolean handleMessage(Message msg) {
        if (popup.popupView.getVisibility() == View.VISIBLE) {
            popup.popupView.setVisibility(View.INVISIBLE);
            popup.isAnimating = false;
            if (popup.useSpring) {
                popup.spring.setEndValue(1D);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
