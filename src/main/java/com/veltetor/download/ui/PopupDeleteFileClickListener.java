/*
 * Reports a delete from the downloaded-mode menu to onDeleteClicked, then dismisses the menu's
 * current window if it is showing.
 */
package com.veltetor.download.ui;

import android.view.View;

class PopupDeleteFileClickListener implements View.OnClickListener {
    final LongPressPopupMenu popup;
    final int id;
    final String name;
    final String mimeType;
    final String localUri;

    PopupDeleteFileClickListener(LongPressPopupMenu popup, int id, String str, String str2, String str3) {
        this.popup = popup;
        this.id = id;
        this.name = str;
        this.mimeType = str2;
        this.localUri = str3;
    }

    @Override
    public void onClick(View view) {
        if (this.popup.callback != null) {
            // Passes 1 as the final argument, where PopupDeleteClickListener passes 0, so the
            // callback can tell which listener sent the delete.
            this.popup.callback.onDeleteClicked(this.id, this.name, this.mimeType, this.localUri, 1);
        }
        if (this.popup.popupWindow != null && this.popup.popupWindow.isShowing()) {
            this.popup.popupWindow.dismiss();
        }
    }
}
