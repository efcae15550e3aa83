/*
 * Clears the activity's animating flag one second after a delete click, so another card can be
 * deleted or added.
 */
package com.veltetor.websitenav;

class CardDeleteResetTask implements Runnable {
	
	final CardDeleteClickListener parent;
	
	CardDeleteResetTask(CardDeleteClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		this.parent.adapter.activity.animating = false;
	}
}
