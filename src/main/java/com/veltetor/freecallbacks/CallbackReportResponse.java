package com.veltetor.freecallbacks;

/**
 * Call-back server report: code 0 for success, the minutes used (min) and money saved (mon) as
 * text, the bound phone, and the share link, title and text.
 */
public class CallbackReportResponse {
	public int code;
	/**
	 * min and mon are kept as text, so callers parse them themselves.
	 */
	public String min;
	public String mon;
	public String phone;
	public String url;
	public String title;
	public String content;
}
