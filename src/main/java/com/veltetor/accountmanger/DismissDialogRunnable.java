/*
 * UI-thread step after the QQ user fetch that dismisses the listener's progress dialog if it is
 * showing, and otherwise drops the reference.
 */
package com.veltetor.accountmanger;

class DismissDialogRunnable implements Runnable {

	final QqUserFetchRunnable task;
	
	DismissDialogRunnable(QqUserFetchRunnable runnable) {
		task = runnable;
	}
	
	@Override
	public void run() {
		if ((task.listener.progressDialog != null) && (task.listener.progressDialog.isShowing())) {
			task.listener.progressDialog.dismiss();
		} else {
			task.listener.progressDialog = null;
		}
	}

}
