/*
 * Final scroll-back step: snaps the view exactly to its original Y after the last step.
 */
package com.veltetor.websitenav;

class ScrollBackEndRunnable implements Runnable{
    final ScrollBackTask task;

    public void run() {
        task.owner.scrollView.scrollTo(0, task.owner.scrollView.getOriginalScrollY());
    }

    ScrollBackEndRunnable(ScrollBackTask task){
        this.task = task;
    }
}
