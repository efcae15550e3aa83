/*
 * Runnable that detaches the fragment's current overlay layout from the root layout when it runs.
 */
package com.veltetor.commwebsite;

class RemoveOverlayTask implements Runnable {
	final OverlayAnimationListener outer;

	RemoveOverlayTask(OverlayAnimationListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.owner.rootLayout.removeView(this.outer.owner.overlayLayout);
	}
}
