package com.veltetor.common.widget;

/**
 * The move a SlideLayout panel has just finished.
 */
public enum SlideDirection {
	/**
	 * The listener hears only a change of direction, so repeating the same move is reported once.
	 */
	OPEN_LEFT, OPEN_RIGHT, OPEN_TOP, OPEN_BOTTOM, CLOSE_LEFT, CLOSE_RIGHT, CLOSE_TOP, CLOSE_BOTTOM
}
