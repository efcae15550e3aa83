/*
 * Final scroll-to step: snaps the view to targetScroll, which ScrollToTask sets before posting
 * this.
 */
package com.veltetor.websitenav;

class ScrollToEndRunnable implements Runnable{

    final ScrollToTask task;

    public void run() {
        task.owner.scrollView.scrollTo(0, task.owner.targetScroll);
    }

    ScrollToEndRunnable(ScrollToTask task){
        this.task = task;
    }
}
