/*
 * Fires once before a draw: it unregisters itself from the saved observer before doing anything
 * else. It then asks the grid to animate items from the given position through one past the last
 * visible one. Returning true lets the pending frame draw.
 */
package com.veltetor.draggridview;

import android.view.ViewTreeObserver;

/**
 * Runs the grid's reorder animation once, right before the next layout is drawn.
 */
class PositionRestoreListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView gridView;
    final ViewTreeObserver observer;
    final int position;

    PositionRestoreListener(DragGridView dragGridView, ViewTreeObserver viewTreeObserver, int i) {
        this.gridView = dragGridView;
        this.observer = viewTreeObserver;
        this.position = i;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver viewTreeObserver = this.observer;
        viewTreeObserver.removeOnPreDrawListener(this);
        this.gridView.animateReorder(this.position, this.gridView.getLastVisiblePosition() + 1);
        return true;
    }
}
