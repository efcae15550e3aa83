/*
 * Requests a redraw of only the child's rectangle within the sliding layout, posted for the next
 * animation frame.
 */
package com.veltetor.setting;

import android.support.v4.view.ViewCompat;
import android.view.View;

class DefaultChildInvalidator implements ChildInvalidator {
	@Override
	public void invalidateChild(SlidingLayout slidingLayout, View child) {
		ViewCompat.postInvalidateOnAnimation(slidingLayout, child.getLeft(),
				child.getTop(), child.getRight(), child.getBottom());
	}
}
