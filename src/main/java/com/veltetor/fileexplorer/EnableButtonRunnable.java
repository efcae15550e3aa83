/*
 * Re-enables the fragment's manage button when run.
 */
package com.veltetor.fileexplorer;

class EnableButtonRunnable implements Runnable {
	final FileSearchSimpleFragment fragment;

	EnableButtonRunnable(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		fragment.manageButton.setEnabled(true);
	}
}
