package com.veltetor.websitenav;

//itemView需要向右边移动
class CardBottomSlideEndListener extends com.c.a.c {

	final CardManageAdapter adapter;

	CardBottomSlideEndListener(CardManageAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Clears the slide direction once the bottom slide animation ends.
	 */
	public void c(com.c.a.a paramAnimator) {
		this.adapter.activity.slideDirection = DragDirection.NONE;
	}

}
