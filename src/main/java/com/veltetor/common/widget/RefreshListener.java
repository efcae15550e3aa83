/*
 * Single-method callback, onUpdate, taking no arguments and returning nothing.
 */
package com.veltetor.common.widget;

public interface RefreshListener
{
	public void onUpdate();
}
