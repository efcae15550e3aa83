/*
 * Sets the activity's dragDirection back to NONE when the first candidate row's slide-in from the
 * left ends, so later binds in CardManageAdapter do not replay the slide.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

//itemView需要向右边移动
class CardBottomSlideEndListener extends AnimatorListenerAdapter {

	final CardManageAdapter adapter;

	CardBottomSlideEndListener(CardManageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onAnimationEnd(Animator paramAnimator) {
		this.adapter.activity.dragDirection = DragDirection.NONE;
	}

}
