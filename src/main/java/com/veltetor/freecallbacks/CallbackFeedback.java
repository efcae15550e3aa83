package com.veltetor.freecallbacks;

import java.io.Serializable;

/**
 * One finished call-back: its duration in minutes (as the server wrote it) and the money saved.
 */
public class CallbackFeedback implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Text as the server sent it, not parsed into a number.
	 */
	public String duration;
	public float savedMoney;
}
