/*
 * Registers the activity's layout listener on its root view's tree observer when run, so later
 * global layout passes invoke it.
 */
package com.veltetor.search;

class KeywordEnterLayoutRunnable implements Runnable {

	final BrowserKeywordEnterActivity activity;

	KeywordEnterLayoutRunnable(BrowserKeywordEnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				activity.layoutListener);
	}
}
