package com.veltetor.event.nav;

/**
 * Posted when the home page scrolls past the weather panel; offset is the scroll in pixels.
 */
public class WeartherScrollEvent {

	/**
	 * Scroll distance in pixels, fixed when the event is posted.
	 */
	public final int offset;

	public WeartherScrollEvent(int offset) {
		this.offset = offset;
	}
}
