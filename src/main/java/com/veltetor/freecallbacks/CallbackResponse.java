package com.veltetor.freecallbacks;

/**
 * Reply to a call-back request: code 0 when the call was placed (callid names it), otherwise the
 * server's message and error.
 */
public class CallbackResponse {
	public int code;
	/**
	 * Only meaningful when code is 0.
	 */
	public String callid;
	public String message;
	public String error;
}
