/*
 * Passes a downloaded item's id, name and local URI to onRenameClicked. No MIME type is captured,
 * since the rename callback takes none.
 */
package com.veltetor.download.ui;

import android.view.View;

class PopupRenameClickListener implements View.OnClickListener {
    final LongPressPopupMenu popup;
    final int id;
    final String name;
    final String localUri;

    PopupRenameClickListener(LongPressPopupMenu popup, int id, String str, String str2) {
        this.popup = popup;
        this.id = id;
        this.name = str;
        this.localUri = str2;
    }

    @Override
    public void onClick(View view) {
        if (this.popup.callback != null) {
            this.popup.callback.onRenameClicked(this.id, this.name, this.localUri);
        }
        // The callback runs before the window is dismissed.
        if (this.popup.popupWindow != null && this.popup.popupWindow.isShowing()) {
            this.popup.popupWindow.dismiss();
        }
    }
}
