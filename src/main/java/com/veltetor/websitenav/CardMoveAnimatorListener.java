package com.veltetor.websitenav;

import android.view.View;
import android.view.ViewGroup;

import com.veltetor.websitenav.model.NavCommonBean;
import com.c.c.a_2;

/**
 * On move-animation end, moves the card between the top and bottom lists and restores the item
 * view.
 */
class CardMoveAnimatorListener extends com.c.a.c {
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
    public void c(com.c.a.a animator) {
        // Position topCount is the divider row, so it moves nothing; below it, bottom index is
        // position minus topCount minus 1, e.g. topCount 3, position 5 gives bottom index 1.
        if (fromPosition < this.activity.adapter.topCount) {
            NavCommonBean navCommonBean = (NavCommonBean) this.activity.adapter.topCards.remove(fromPosition);
            // A card leaving the top goes to the start of the bottom list; one leaving the bottom
            // goes to the end of the top list.
            this.activity.adapter.bottomCards.add(0, navCommonBean);
            this.activity.dragDirection = DragDirection.BOTTOM;
        } else if (fromPosition > this.activity.adapter.topCount) {
            NavCommonBean navCommonBean2 = (NavCommonBean) activity.adapter.bottomCards.remove((fromPosition - activity.adapter.topCount) - 1);
            activity.adapter.topCards.add(navCommonBean2);
            activity.dragDirection = DragDirection.TOP;
        }
        // topCount must match topCards after each move or later positions map to the wrong list.
        activity.adapter.topCount = activity.adapter.topCards.size();
        activity.adapter.notifyDataSetChanged();
        // Resets the view properties the animation changed and its original height, since the view
        // may be reused.
        a_2.a(itemView, 1.0f);
        a_2.e(itemView, 0.0f);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = this.height;
        itemView.setLayoutParams(layoutParams);
    }
}
