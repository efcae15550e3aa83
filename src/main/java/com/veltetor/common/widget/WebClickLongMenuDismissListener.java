/*
 * Popup dismiss listener that forwards each dismissal of the PopupWindow to the WebClickLongMenu's
 * onPopupDismissed.
 */
package com.veltetor.common.widget;

import android.widget.PopupWindow;

class WebClickLongMenuDismissListener implements PopupWindow.OnDismissListener {
	WebClickLongMenuDismissListener(WebClickLongMenu webClickLongMenu) {
		this.menu = webClickLongMenu;
	}
	
	public void onDismiss() {
		this.menu.onPopupDismissed();
	}
	
	final WebClickLongMenu menu;
}
