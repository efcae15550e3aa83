/*
 * Runs when HistoryPopupWindow's hide message arrives. If the popup is still visible it becomes
 * invisible and animating is cleared. In spring mode the spring is set back to 1, the hidden
 * position.
 */
package com.veltetor.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HistoryHideCallback implements Handler.Callback {
	final HistoryPopupWindow popup;

	HistoryHideCallback(HistoryPopupWindow pop) {
		popup = pop;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (popup.popupView.getVisibility() == View.VISIBLE) {
			popup.popupView.setVisibility(View.INVISIBLE);
			popup.animating = false;

			if (popup.useSpring) {
				popup.spring.setEndValue(1d);
			}
		}
		return false;
	}
}
