/*
 * Closes the controller's menu through its menuHost, doing nothing when no host is set at run
 * time.
 */
package com.veltetor.menu;

/**
 * 菜单项处理后关闭菜单
 */
class DelayedDismissTask implements Runnable {
	final ShareDialogController controller;

	DelayedDismissTask(ShareDialogController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.menuHost != null) {
			controller.menuHost.dismissMenu();
		}
	}
}
