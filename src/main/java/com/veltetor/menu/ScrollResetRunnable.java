/*
 * Posted 1000 ms after the first-ever open to return the pager to page one.
 */
package com.veltetor.menu;

// 延时滚回第一页
class ScrollResetRunnable implements Runnable {

	final MenuPopupView popup;

	ScrollResetRunnable(final MenuPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.pagerMenu.snapToScreen(0);
	}
}
