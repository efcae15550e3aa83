package com.veltetor.common.widget;

/**
 * Told by ScrollLayout about its pages.
 */
public interface PageChangeCallback {
	/** A page has come to rest as the current one. */
	public void onScreenChanged(int screenIndex);

	/** The pages were dragged by moveOffset pixels (positive to the left). */
	public void onScroll(int moveOffset);
}
