/*
 * Timer tick of the scroll-to. Once the view has moved targetOffset from originY, it stores the
 * absolute target, posts a snap there, notifies the listener on the timer thread and cancels.
 */
package com.veltetor.websitenav;

import java.util.TimerTask;

class ScrollToTask extends TimerTask{
    final long targetOffset;
    final ScrollAnimator owner;

    public void run() {
        if (owner.scrollView.getScrollY() - owner.originY >= targetOffset) {
            // Example: originY 100 and offset 300 give targetScroll 400.
            owner.targetScroll = (int) targetOffset + owner.originY;
            owner.scrollView.post(new ScrollToEndRunnable(this));
            if (owner.listener != null) {
                owner.listener.onScrollTargetReached();
            }
            cancel();
            return;
        }
        // A step is posted on every tick before the tick that reaches the target.
        owner.scrollView.post(new ScrollStepUpdater(this));
    }

    ScrollToTask(ScrollAnimator animator, long offset){
        owner = animator;
        targetOffset = offset;
    }
}
