/*
 * Click listener for the dim shadow behind the popup; a tap hides the popup only while its view is
 * VISIBLE.
 */
package com.veltetor.menu;

import android.view.View;

class PopupShadowClickListener implements View.OnClickListener {
    PopupShadowClickListener (final SharePopup popup) {
        this.popup = popup;
    }
    
    final SharePopup popup;

    @Override
    public void onClick(View v) {
        if(popup.isShowing()){
            popup.hide();
        }
    }
}
