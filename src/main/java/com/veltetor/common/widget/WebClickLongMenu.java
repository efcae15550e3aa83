package com.veltetor.common.widget;

import android.widget.PopupWindow;

/**
 * Long-press menu of a web page, shown in a popup; it lets go of the popup once it is dismissed.
 */
public class WebClickLongMenu {
	private PopupWindow popup;

	public WebClickLongMenu(PopupWindow popup) {
		this.popup = popup;
		popup.setOnDismissListener(new WebClickLongMenuDismissListener(this));
	}

	void onPopupDismissed() {
		// Lets go of the dismissed popup; popup is null from here on.
		popup = null;
	}
}
