/*
 * Carries one downloading item's status, id, name, MIME type and local URI from dispatchAction to
 * the callback's onAgainClicked when the first action is tapped.
 */
package com.veltetor.download.ui;

import android.view.View;

class PopupAgainClickListener implements View.OnClickListener {
    final int status;
    final LongPressPopupMenu popup;
    final int id;
    final String name;
    final String mimeType;
    final String localUri;

    PopupAgainClickListener(LongPressPopupMenu popup, int status, int id, String str, String str2, String str3) {
        this.popup = popup;
        this.status = status;
        this.id = id;
        this.name = str;
        this.mimeType = str2;
        this.localUri = str3;
    }

    @Override
    public void onClick(View view) {
        // A null callback skips the report, but the window is still dismissed.
        if (this.popup.callback != null) {
            this.popup.callback.onAgainClicked(this.status, this.id, this.name, this.mimeType, this.localUri);
        }
        // Reads the menu's window at click time, so the window dismissed is the one the menu
        // currently holds.
        if (this.popup.popupWindow != null && this.popup.popupWindow.isShowing()) {
            this.popup.popupWindow.dismiss();
        }
    }
}
