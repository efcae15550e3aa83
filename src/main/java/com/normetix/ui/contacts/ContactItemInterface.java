/*
 * Gives the string key by which contacts are sorted and grouped under headers.
 */
package com.normetix.ui.contacts;

public interface ContactItemInterface {
	public String getItemForIndex();
	
}
