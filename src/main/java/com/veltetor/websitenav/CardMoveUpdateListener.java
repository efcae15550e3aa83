package com.veltetor.websitenav;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated height value to the item view so it grows or shrinks.
 */
class CardMoveUpdateListener implements com.c.a.au {
    final CardManageActivity activity;
    final ViewGroup.LayoutParams params;
    final View itemView;

    CardMoveUpdateListener(CardManageActivity cardManageActivity, android.view.ViewGroup.LayoutParams layoutParams, View view) {
        activity = cardManageActivity;
        params = layoutParams;
        itemView = view;
    }

    @Override
    public void a(com.c.a.an animator) {
        this.params.height = ((Integer) animator.k()).intValue();
        this.itemView.setLayoutParams(this.params);
    }
}
