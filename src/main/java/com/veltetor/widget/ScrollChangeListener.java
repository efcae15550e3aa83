/*
 * Implementations receive a single int position on each notification.
 */
package com.veltetor.widget;

/**
 * 滚动改变的监听器
 * 
 */
public interface ScrollChangeListener
{
	public abstract void onScrollChanged(int l);
}
