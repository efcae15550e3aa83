/*
 * Runs when a delete-clicked card finishes sliding out, and hands the row view and adapter
 * position kept by its CardDeleteClickListener to the activity's animateRemove, which finishes the
 * removal.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CardDeleteAnimListener extends AnimatorListenerAdapter {

    final CardDeleteClickListener parent;

    CardDeleteAnimListener(CardDeleteClickListener paramCardDeleteClickListener) {
        this.parent = paramCardDeleteClickListener;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        parent.adapter.activity.animateRemove(this.parent.itemView, this.parent.position);
    }

}
