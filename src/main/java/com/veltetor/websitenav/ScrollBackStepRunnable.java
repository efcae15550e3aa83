/*
 * One scroll-back step on the UI thread: scrollBy the owner's step, truncated to int.
 */
package com.veltetor.websitenav;

class ScrollBackStepRunnable  implements Runnable{
    final ScrollBackTask task;

    public void run() {
        task.owner.scrollView.scrollBy(0, (int) task.owner.step);
    }

    ScrollBackStepRunnable(ScrollBackTask task){
        this.task = task;
    }
}
