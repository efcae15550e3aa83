/*
 * Sets the activity's dragDirection back to NONE when the last chosen card's slide-in from the
 * right ends, so later binds do not slide it again.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CardTopSlideEndListener extends AnimatorListenerAdapter {

	final CardManageAdapter adapter;

	CardTopSlideEndListener(CardManageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAnimationEnd(Animator paramAnimator) {
		this.adapter.activity.dragDirection = DragDirection.NONE;
	}

}
