/*
 * Clears the adapter's animating flag when a row slide started by refreshEditMode (entering edit
 * mode) ends.
 */
package com.veltetor.fileexplorer;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ItemShowAnimListener implements AnimatorListener {
	final FileSearchAdapter adapter;

	ItemShowAnimListener(FileSearchAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAnimationStart(Animator animation) {

	}

	public void onAnimationCancel(Animator animation) {

	}

	/**
	 * After this, getView returns to placing rebound rows at fixed offsets.
	 */
	public void onAnimationEnd(Animator animation) {
		this.adapter.animating = false;
	}

	public void onAnimationRepeat(Animator animation) {

	}
}
