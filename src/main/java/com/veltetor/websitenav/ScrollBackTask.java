/*
 * Timer tick of the scroll-back. It posts one step, and once scroll Y is at or below the original
 * Y it posts a snap there, calls the listener on the timer thread and cancels.
 */
package com.veltetor.websitenav;

import java.util.TimerTask;

class ScrollBackTask extends TimerTask{
    final ScrollAnimator owner;

    public void run() {
        owner.scrollView.post(new ScrollBackStepRunnable(this));
        if (owner.scrollView.getScrollY() <= owner.scrollView.getOriginalScrollY()) {
            owner.scrollView.post(new ScrollBackEndRunnable(this));
            if (owner.listener != null) {
                owner.listener.onScrollOriginReached();
            }
            cancel();
        }
    }

    ScrollBackTask(ScrollAnimator animator){
        owner = animator;
    }
}
