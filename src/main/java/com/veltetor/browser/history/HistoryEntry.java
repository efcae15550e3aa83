package com.veltetor.browser.history;

/**
 * One visited page as shown in the history list.
 */
public class HistoryEntry {
	private final String title;
	private final String url;
	/**
	 * Raw bytes from the favicon column. This is null when the row has no icon.
	 */
	private final byte[] favicon;

	public HistoryEntry(String title, String url, byte[] favicon) {
		this.title = title;
		this.url = url;
		this.favicon = favicon;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getFavicon() {
		return favicon;
	}
}
