package com.veltetor.model;

/**
 * A site that can be placed on the home page.
 */
public abstract class Website {

	public abstract String getAddressUrl();

	/**
	 * Independent of isOnHomepage; nothing here ties the two answers together.
	 */
	public abstract boolean isRemovableFromHomepage();

	public abstract boolean isOnHomepage();
}
