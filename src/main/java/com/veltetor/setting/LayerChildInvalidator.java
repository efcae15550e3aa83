/*
 * Instead of posting an invalidation, reapplies the paint stored in the child's
 * SlidingLayout.LayoutParams to the child's layer.
 */
package com.veltetor.setting;

import android.support.v4.view.ViewCompat;
import android.view.View;

class LayerChildInvalidator extends DefaultChildInvalidator {
	@Override
	public void invalidateChild(SlidingLayout slidingLayout, View child) {
		ViewCompat.setLayerPaint(child,
				((SlidingLayout.LayoutParams) child.getLayoutParams()).layerPaint);
	}
}
