package com.veltetor.websitenav;

/**
 * Clears the slide direction once the top slide animation ends.
 */
class CardTopSlideEndListener extends com.c.a.c {

	final CardManageAdapter adapter;

	CardTopSlideEndListener(CardManageAdapter adapter) {
		this.adapter = adapter;
	}

	public void c(com.c.a.a paramAnimator) {
		this.adapter.activity.slideDirection = DragDirection.NONE;
	}

}
