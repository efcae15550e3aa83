/*
 * Reports a delete of a downloading item to the callback's onDeleteClicked, then dismisses the
 * menu's window if it is showing.
 */
package com.veltetor.download.ui;

import android.view.View;

class PopupDeleteClickListener implements View.OnClickListener {
    final LongPressPopupMenu popup;
    final int id;
    final String name;
    final String mimeType;
    final String localUri;

    PopupDeleteClickListener(LongPressPopupMenu popup, int id, String str, String str2, String str3) {
        this.popup = popup;
        this.id = id;
        this.name = str;
        this.mimeType = str2;
        this.localUri = str3;
    }

    @Override
    public void onClick(View view) {
        if (this.popup.callback != null) {
            // The last argument is 0 here and 1 in PopupDeleteFileClickListener; the two delete
            // listeners differ only in that value.
            this.popup.callback.onDeleteClicked(this.id, this.name, this.mimeType, this.localUri, 0);
        }
        if (this.popup.popupWindow != null && this.popup.popupWindow.isShowing()) {
            this.popup.popupWindow.dismiss();
        }
    }
}
