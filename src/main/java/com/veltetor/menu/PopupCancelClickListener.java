/*
 * Cancel-button listener that always calls hide; in spring mode, hide itself returns early if the
 * spring already targets hidden.
 */
package com.veltetor.menu;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    PopupCancelClickListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.hide();
    }

    final SharePopup popup;

}
