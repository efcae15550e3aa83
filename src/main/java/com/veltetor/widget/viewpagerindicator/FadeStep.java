package com.veltetor.widget.viewpagerindicator;

/**
 * Posted again and again on the indicator; each run is one fade step.
 */
class FadeStep implements Runnable {
	final UnderlinePageIndicator indicator;

	FadeStep(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}

	/**
	 * Lowers the line's alpha by one step.
	 */
	public void run() {
		indicator.fadeStep();
	}
}
