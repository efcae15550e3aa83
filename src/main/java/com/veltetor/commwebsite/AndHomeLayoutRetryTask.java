/*
 * Runnable that, when run, adds the activity's layout listener back onto the root view's tree
 * observer.
 */
package com.veltetor.commwebsite;

class AndHomeLayoutRetryTask implements Runnable {
	final HisAndFavAndWebLitActivity activity;

	AndHomeLayoutRetryTask(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				activity.layoutListener);
	}
}
