/*
 * Runnable that turns off a child's layer (type 0) and has the layout reset it if the child still
 * belongs to that layout. It then removes itself from postedTasks in every case.
 */
package com.veltetor.setting;

import android.support.v4.view.ViewCompat;
import android.view.View;

class LayerResetTask implements Runnable {
	final View child;
	final SlidingLayout layout;

	LayerResetTask(SlidingLayout slidingLayout, View view) {
		this.layout = slidingLayout;
		this.child = view;
	}

	@Override
	public void run() {
		if (this.child.getParent() == this.layout) {
			ViewCompat.setLayerType(this.child, 0, null);
			this.layout.resetLayer(this.child);
		}
		this.layout.postedTasks.remove(this);
	}
}
