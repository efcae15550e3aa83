/*
 * Runs when an add-clicked card finishes sliding out, and passes that row's view and adapter
 * position, held by its CardAddClickListener, to the activity's animateRemove.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CardAddAnimListener extends AnimatorListenerAdapter {

	final CardAddClickListener parent;

	CardAddAnimListener(CardAddClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animator paramAnimator) {
		parent.adapter.activity.animateRemove(this.parent.itemView, this.parent.position);
	}

}
