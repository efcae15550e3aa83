package com.veltetor.event.nav;

/**
 * Posted while the home page is pulled down over the weather panel; offset is in pixels.
 */
public class WeartherPullEvent {

	/**
	 * Pull distance in pixels, fixed when the event is posted.
	 */
	public final int offset;

	public WeartherPullEvent(int offset) {
		this.offset = offset;
	}
}
