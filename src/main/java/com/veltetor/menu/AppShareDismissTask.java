/*
 * Runnable that calls reset on the host page's content object, if that field is set.
 */
package com.veltetor.menu;

class AppShareDismissTask implements Runnable {
	AppShareDismissTask(final AppSharePage host) {
		this.host = host;
	}

	final AppSharePage host;

	@Override
	public void run() {
		if (host.content != null) {
			host.content.reset();
		}

	}
}
