/*
 * Runnable that closeInputBar posts 200 ms after hiding the bar; it adds the layout listener back
 * to the root view.
 */
package com.veltetor.commwebsite;

class HisFavLayoutRetryTask implements Runnable{
	final HisAndFavAndWebLitActivity activity;
	
	HisFavLayoutRetryTask(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rootView.getViewTreeObserver().addOnGlobalLayoutListener(activity.layoutListener);
	}
}
