/*
 * Finishes hiding the popup when hideHandler delivers its message: a visible menu turns invisible,
 * returns to page one and parks the spring at the hidden end.
 */
package com.veltetor.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 隐藏菜单回调
class HideMenuCallback implements Handler.Callback {

	final MenuPopupView popup;

	HideMenuCallback(final MenuPopupView popup) {
		this.popup = popup;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (popup.menuView.getVisibility() == View.VISIBLE) {
			popup.menuView.setVisibility(View.INVISIBLE);
			popup.isAnimating = false;
			popup.pagerMenu.setToScreen(0);
			if (popup.useSpring) {
				popup.spring.setEndValue(1);
			}
		}

		// Returning false lets Handler.handleMessage run too.
		return false;
	}
}
