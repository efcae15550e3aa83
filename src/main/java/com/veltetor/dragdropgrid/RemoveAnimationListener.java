/*
 * Once an item's shrink animation ends, posts a RemoveItemRunnable instead of removing the view
 * inside the animation callback.
 */
package com.veltetor.dragdropgrid;

import android.os.Handler;
import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {
    final RemoveClickListener clickListener;

    RemoveAnimationListener(RemoveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A new Handler binds to the current thread's Looper, so the removal runs on that thread
        // after this callback returns.
        Handler handler = new Handler();
        handler.post(new RemoveItemRunnable(RemoveAnimationListener.this));

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
