/*
 * Clears the adapter's animating flag when a rebound row's slide into edit mode, started in
 * getView, ends.
 */
package com.veltetor.fileexplorer;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class RowShowAnimListener implements AnimatorListener {
	final FileSearchAdapter adapter;

	RowShowAnimListener(FileSearchAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAnimationStart(Animator animation) {
	}

	public void onAnimationCancel(Animator animation) {
	}

	/**
	 * Because the flag is shared, the first slide to finish ends animate mode for every later
	 * rebound row.
	 */
	public void onAnimationEnd(Animator animation) {
		this.adapter.animating = false;
	}

	public void onAnimationRepeat(Animator animation) {
	}
}
