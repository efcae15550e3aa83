/*
 * Hook for refreshing how one child of a sliding layout draws.
 */
package com.veltetor.setting;

import android.view.View;

abstract interface ChildInvalidator {
	public abstract void invalidateChild(SlidingLayout slidingLayout,
			View child);
}
