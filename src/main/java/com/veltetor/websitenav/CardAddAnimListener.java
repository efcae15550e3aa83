package com.veltetor.websitenav;

/**
 * When the slide-out ends, the row is handed to the activity.
 */
class CardAddAnimListener extends com.c.a.c {

	final CardAddClickListener parent;

	CardAddAnimListener(CardAddClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void c(com.c.a.a paramAnimator) {
		parent.adapter.activity.animateRemove(this.parent.itemView, this.parent.position);
	}

}
