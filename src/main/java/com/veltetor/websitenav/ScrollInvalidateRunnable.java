package com.veltetor.websitenav;

/**
 * Keeps rescheduling itself every 16 ms, even with no drag view, until its callbacks are removed.
 */
class ScrollInvalidateRunnable implements Runnable {
    final WebsiteNavScrollView view;

    ScrollInvalidateRunnable(WebsiteNavScrollView websiteNavScrollView) {
        this.view = websiteNavScrollView;
    }

    // Redraws the area under the dragged view roughly once per frame
    @Override
    public void run() {
        if (view.dragView != null) {
            int left = WebsiteNavScrollView.access$2700(view, view.dragView);
            int top = WebsiteNavScrollView.access$3400(view, view.dragView);
            // Bottom edge is scrollY plus drag view height plus the drag offset.
            this.view.invalidate(left, top, WebsiteNavScrollView.access$3500(view, view.dragView), ((int) (this.view.getScrollY() + (view.dragView.getHeight() + view.dragOffsetY))));
        }
        this.view.postDelayed(this, 16);
    }
}
