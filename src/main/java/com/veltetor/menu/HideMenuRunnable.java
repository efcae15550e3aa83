/*
 * Posted by MenuToolsView.onClick to close the menu at once, with no hide animation.
 */
package com.veltetor.menu;

// 关闭弹出菜单
class HideMenuRunnable implements Runnable {
	final MenuToolsView parent;

	HideMenuRunnable(final MenuToolsView parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.popup != null) {
			parent.popup.dismissMenu();
		}
	}
}
