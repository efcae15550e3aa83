/*
 * Clears the adapter's animating flag when a row slide started by refreshEditMode (leaving edit
 * mode) ends.
 */
package com.veltetor.fileexplorer;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ItemHideAnimListener implements AnimatorListener {
	final FileSearchAdapter adapter;

	ItemHideAnimListener(FileSearchAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAnimationStart(Animator animation) {

	}

	public void onAnimationCancel(Animator animation) {

	}

	/**
	 * Only the end callback acts; a cancelled animation leaves the flag set until an end call
	 * arrives.
	 */
	public void onAnimationEnd(Animator animation) {
		this.adapter.animating = false;
	}

	public void onAnimationRepeat(Animator animation) {

	}
}
