/*
 * Commits one step of a drag reorder in the grid. When the tagged animation ends, it swaps the two
 * adapter items and moves the drag positions to the target.
 */
package com.veltetor.column.news2;

import android.view.animation.Animation;

class DragGridAnimationListener implements Animation.AnimationListener {

    final DragGrid grid;
    DragGridAnimationListener(DragGrid draggrid) {
        grid = draggrid;
    }
    @Override
    public void onAnimationEnd(Animation animation) {

        // Several item animations can run during one move. Only the one whose text matches
        // grid.animationTag commits the swap, so the exchange happens once.
        if (animation.toString().equalsIgnoreCase(grid.animationTag)) {
            ((DragAdapter) grid.getAdapter()).exchange(grid.fromPosition, grid.toPosition);
            grid.fromPosition = grid.toPosition;
            grid.dragPosition = grid.toPosition;

            grid.isAnimating = false;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
            // Set on every animation start, but cleared only at the tagged animation's end.
            grid.isAnimating = true;
    }
}
