package com.veltetor.event;

/**
 * Posted on the EventBus when the skin changes; skinMode is the new skin's file name.
 */
public class SkinChangeEvent {

	/**
	 * Final, so every subscriber reads the same skin file name.
	 */
	public final String skinMode;

	public SkinChangeEvent(String skinMode) {
		this.skinMode = skinMode;
	}
}
