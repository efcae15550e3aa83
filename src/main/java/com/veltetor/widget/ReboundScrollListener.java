/*
 * Callback interface taking one int value whenever scrolling changes.
 */
package com.veltetor.widget;

public interface ReboundScrollListener {
	public abstract void onScrollChanged(int l);
}
