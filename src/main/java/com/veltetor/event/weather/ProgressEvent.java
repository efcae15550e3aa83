package com.veltetor.event.weather;

/**
 * Posted on the EventBus with how far the weather panel is open. type 1 comes from the home scroll
 * view with progress 0 to 1; type 2 from the weather card with its pull percentage.
 */
public class ProgressEvent {

	public final int type;
	/**
	 * The range depends on type: 0 to 1 for type 1, a percentage for type 2.
	 */
	public final float progress;

	public ProgressEvent(int type, float progress) {
		this.type = type;
		this.progress = progress;
	}
}
