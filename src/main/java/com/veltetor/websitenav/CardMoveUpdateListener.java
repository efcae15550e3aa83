/*
 * Resizes an item view frame by frame by copying each animated integer into its layout height.
 */
package com.veltetor.websitenav;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CardMoveUpdateListener implements AnimatorUpdateListener {
    final CardManageActivity activity;
    final ViewGroup.LayoutParams params;
    final View itemView;

    CardMoveUpdateListener(CardManageActivity cardManageActivity, android.view.ViewGroup.LayoutParams layoutParams, View view) {
        activity = cardManageActivity;
        params = layoutParams;
        itemView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values or this cast fails; passing the params back
        // through setLayoutParams is what makes the view lay out at the new height.
        this.params.height = ((Integer) animator.getAnimatedValue()).intValue();
        this.itemView.setLayoutParams(this.params);
    }
}
