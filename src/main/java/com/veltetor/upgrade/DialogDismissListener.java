/*
 * When the forced-download progress dialog is dismissed, by reaching 100% or otherwise, this
 * unregisters the agent's download observer so later download changes no longer update it.
 */
package com.veltetor.upgrade;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final DownloadObserver observer;
	
	DialogDismissListener(DownloadObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onDismiss(DialogInterface paramAnonymousDialogInterface) {
		if (this.observer.agent.downloadObserver != null)
			this.observer.agent.context.getContentResolver().unregisterContentObserver(this.observer.agent.downloadObserver);
	}
}
