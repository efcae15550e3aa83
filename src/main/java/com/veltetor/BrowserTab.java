package com.veltetor;

/**
 * Tab implements this; it reports ready once it holds a non-empty url.
 */
public interface BrowserTab {

	/**
	 * True once the tab has a web view that can take a new load.
	 */
	boolean isReady();
}
