package com.veltetor.freecallbacks;

/**
 * Reply to the free-time request: code 0, the free minutes of this month and a message.
 */
public class FreeTimeResponse {
	public int code;
	/**
	 * Free minutes of the current month, as a whole number.
	 */
	public int min;
	public String msg;
}
