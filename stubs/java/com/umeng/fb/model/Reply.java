// Stand-in for the Umeng feedback SDK's reply: a text and the time it was written.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {
	private final String content;
	private final Date datetime;

	public Reply(String content) {
		this.content = content;
		this.datetime = new Date();
	}

	public String getContent() {
		return content;
	}

	public Date getDatetime() {
		return datetime;
	}
}
