/*
 * Declares two no-argument callbacks: one opens the action bar, one handles a click.
 */
package com.normetix.ui;

public interface ActionBarListener
{
	public void openActionBar();

	public void click();
}
