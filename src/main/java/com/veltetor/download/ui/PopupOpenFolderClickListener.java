/*
 * Carries a downloaded item's id, name, MIME type and local URI to the callback's
 * onOpenFolderClicked when the open-folder action is tapped, then dismisses the menu's window.
 */
package com.veltetor.download.ui;

import android.view.View;

class PopupOpenFolderClickListener implements View.OnClickListener {
    final LongPressPopupMenu popup;
    final int id;
    final String name;
    final String mimeType;
    final String localUri;

    PopupOpenFolderClickListener(LongPressPopupMenu popup, int id, String str, String str2, String str3) {
        this.popup = popup;
        this.id = id;
        this.name = str;
        this.mimeType = str2;
        this.localUri = str3;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the tap only closes the window.
        if (this.popup.callback != null) {
            this.popup.callback.onOpenFolderClicked(this.id, this.name, this.mimeType, this.localUri);
        }
        if (this.popup.popupWindow != null && this.popup.popupWindow.isShowing()) {
            this.popup.popupWindow.dismiss();
        }
    }
}
