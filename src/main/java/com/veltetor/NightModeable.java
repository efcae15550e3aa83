package com.veltetor;

/**
 * A view or page that can switch between the day and the night look.
 */
public interface NightModeable {

	/**
	 * A boxed Boolean, so null can be passed, unlike a primitive flag.
	 */
	void setNightMode(Boolean nightMode);
}
