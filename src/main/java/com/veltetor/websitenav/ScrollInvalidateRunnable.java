/*
 * Invalidation loop for the stickyView region of a WebsiteNavScrollView.
 */
package com.veltetor.websitenav;

class ScrollInvalidateRunnable implements Runnable {
    final WebsiteNavScrollView view;

    ScrollInvalidateRunnable(WebsiteNavScrollView websiteNavScrollView) {
        this.view = websiteNavScrollView;
    }

    // Redraws the area under the dragged view roughly once per frame
    @Override
    public void run() {
        // The bottom edge is scrollY plus height plus stickyOffset, cut to an int: scrollY 400,
        // height 60 and offset 10 give 470.
        if (view.stickyView != null) {
            int left = view.getLeftOffset(view.stickyView);
            int top = view.getTopOffset(view.stickyView);
            this.view.invalidate(left, top, view.getRightOffset(view.stickyView), ((int) (this.view.getScrollY() + (view.stickyView.getHeight() + view.stickyOffset))));
        }
        // The runnable reposts itself even while stickyView is null.
        this.view.postDelayed(this, 16);
    }
}
