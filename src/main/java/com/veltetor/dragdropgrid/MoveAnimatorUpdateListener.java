/*
 * Moves a view frame by frame along a straight line, laying it out again at an interpolated
 * position while keeping its width and height.
 */
package com.veltetor.dragdropgrid;

import android.animation.ValueAnimator;
import android.view.View;

class MoveAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragDropGridView gridView;
     final float startX;
     final float startY;
     final float deltaX;
     final float deltaY;
     final View targetView;

    MoveAnimatorUpdateListener(DragDropGridView gridView,
                               float startX, float startY, float deltaX, float deltaY, View targetView) {
        this.gridView = gridView;
        this.startX = startX;
        this.startY = startY;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        // The animator must produce Float values. At value 0 the view sits at (startY, deltaY) and
        // at 1 at (startX, deltaX); with f = 0.25, startX = 200 and startY = 0, x = 50.
        float f = (Float) va.getAnimatedValue();
        int x = (int) (startX * f + startY * (1f - f));
        int y = (int) (deltaX * f + deltaY * (1f - f));
        targetView.layout(x, y, x + targetView.getWidth(), y + targetView.getHeight());

    }
}
