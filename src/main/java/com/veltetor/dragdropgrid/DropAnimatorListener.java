/*
 * Finishes a drop when its animator ends: tells the grid's drag source, if there is one, that the
 * drag is over and clears the grid's dragging view.
 */
package com.veltetor.dragdropgrid;

import android.animation.Animator;

class DropAnimatorListener implements Animator.AnimatorListener {
    final DragDropGridView gridView;

    DropAnimatorListener(DragDropGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animator view) {
    }

    @Override
    public void onAnimationEnd(Animator view) {
        if (gridView.dragSource != null) {
            gridView.dragSource.onDragEnd();
        }
        // This also runs after a cancel, since Android animators call onAnimationEnd after
        // onAnimationCancel.
        gridView.draggingView = null;
    }

    @Override
    public void onAnimationCancel(Animator view) {
    }

    @Override
    public void onAnimationRepeat(Animator view) {
    }
}
