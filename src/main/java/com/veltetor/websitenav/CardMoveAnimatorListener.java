package com.veltetor.websitenav;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.veltetor.websitenav.model.NavCommonBean;

/**
 * On move-animation end, moves the card between the top and bottom lists and restores the item
 * view.
 */
class CardMoveAnimatorListener extends AnimatorListenerAdapter {
    final CardManageActivity activity;
    final int fromPosition;
    final View itemView;
    final int height;

    CardMoveAnimatorListener(CardManageActivity cardManageActivity, int i, View view, int i2) {
        activity = cardManageActivity;
        fromPosition = i;
        itemView = view;
        height = i2;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Position dividerPosition is the divider row, so it moves nothing; below it, bottom index is
        // position minus dividerPosition minus 1, e.g. dividerPosition 3, position 5 gives bottom index 1.
        if (fromPosition < this.activity.adapter.dividerPosition) {
            NavCommonBean navCommonBean = (NavCommonBean) this.activity.adapter.myCards.remove(fromPosition);
            // A card leaving the top goes to the start of the bottom list; one leaving the bottom
            // goes to the end of the top list.
            this.activity.adapter.candidateCards.add(0, navCommonBean);
            this.activity.dragDirection = DragDirection.BOTTOM;
        } else if (fromPosition > this.activity.adapter.dividerPosition) {
            NavCommonBean navCommonBean2 = (NavCommonBean) activity.adapter.candidateCards.remove((fromPosition - activity.adapter.dividerPosition) - 1);
            activity.adapter.myCards.add(navCommonBean2);
            activity.dragDirection = DragDirection.TOP;
        }
        // dividerPosition must match myCards after each move or later positions map to the wrong list.
        activity.adapter.dividerPosition = activity.adapter.myCards.size();
        activity.adapter.notifyDataSetChanged();
        // Resets the view properties the animation changed and its original height, since the view
        // may be reused.
        ViewHelper.setAlpha(itemView, 1.0f);
        ViewHelper.setTranslationX(itemView, 0.0f);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = this.height;
        itemView.setLayoutParams(layoutParams);
    }
}
