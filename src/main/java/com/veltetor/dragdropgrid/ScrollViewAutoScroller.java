/*
 * Scrolls an enclosing ScrollView while a drag is in the top or bottom tenth of its viewport, in
 * steps of a quarter of that tenth.
 */
package com.veltetor.dragdropgrid;

import android.widget.ScrollView;

public class ScrollViewAutoScroller implements AutoScrollListener {

    ScrollView scrollView;

    public ScrollViewAutoScroller(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean scrollIfNeeded(int relX, int relY, DragDropGridView gridView) {
        if (scrollView != null) {
            // absTop is how far the viewport top lies below the grid top, so y is the touch
            // position within the viewport. Example: a viewport of 1000 gives border 100,
            // lowerLimit 900 and 25 px steps, and scrolling stops once the viewport reaches either
            // grid edge.
            int absTop = scrollView.getScrollY() - gridView.getTop();
            int top = Math.max(absTop, 0);
            int y = relY - absTop;
            int h = gridView.getHeight();
            int bh = scrollView.getHeight();
            int border = bh / 10;
            int lowerLimit = bh * 9 / 10;
            if ((y < border) && (top > 0)) {
                scrollView
                        .smoothScrollBy(0, -border / 4 /* scroll up */);
                return true;
            } else if ((y > lowerLimit) && (absTop + bh < h)) {
                scrollView.smoothScrollBy(0, border / 4/* scroll down */);
                return true;
            }
        }
        return false;
    }

}
