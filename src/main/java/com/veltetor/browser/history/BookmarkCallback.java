/*
 * Callback that reports a boolean result of a bookmark operation.
 */
package com.veltetor.browser.history;

public interface BookmarkCallback {
	void onResult(boolean result);
}
