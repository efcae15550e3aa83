/*
 * Clears the activity's animating flag. It is posted one second after an add click, so card
 * buttons respond again after that.
 */
package com.veltetor.websitenav;

class CardAddResetTask implements Runnable{
	
	final CardAddClickListener parent;
	
	CardAddResetTask(CardAddClickListener parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.adapter.activity.animating = false;
	}

}
