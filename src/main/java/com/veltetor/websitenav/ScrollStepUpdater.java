/*
 * One scroll-to step on the UI thread: scrollBy the owner's step, truncated to int.
 */
package com.veltetor.websitenav;

class ScrollStepUpdater implements Runnable{

    final ScrollToTask task;

    public void run() {
        task.owner.scrollView.scrollBy(0, (int) task.owner.step);
    }

    ScrollStepUpdater(ScrollToTask task){
        this.task = task;
    }
}
