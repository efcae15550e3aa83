/*
 * Slides the list rows out of edit mode and updates the fragment title.
 */
package com.veltetor.fileexplorer;

class RefreshListRunnable implements Runnable {
	final FileSearchSimpleFragment fragment;

	RefreshListRunnable(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		fragment.adapter.refreshEditMode(fragment.getActivity(), false);
		fragment.updateTitle();

	}
}
