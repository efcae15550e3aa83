/*
 * Builds an invisible drag shadow the size of the dragged view and works out where inside that
 * view the touch landed, storing that offset on the grid as dragOffset.
 */
package com.veltetor.dragdropgrid;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

class GridDragShadowBuilder extends View.DragShadowBuilder {
    final DragDropGridView gridView;
    private View dragView;
    private int shadowWidth;
    private int shadowHeight;

    public GridDragShadowBuilder(DragDropGridView gridView, View view) {
        super(view);
        this.gridView = gridView;
        dragView = view;
    }


    /**
     * Draws nothing, so the shadow is transparent.
     */
    @Override
    public void onDrawShadow(Canvas canvas) {

    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        shadowWidth = getView().getWidth();
        shadowHeight = getView().getHeight();
        size.set(shadowWidth, shadowHeight);

        Rect rect = new Rect();
        // Offsetting an empty rect into grid coordinates yields the view's top-left; dragView must
        // be a descendant of the grid. Example: a touch at (150, 420) over a view at (100, 400)
        // gives (50, 20), and negative results clamp to 0.
        gridView.offsetDescendantRectToMyCoords(dragView,
                rect);
        int x = gridView.touchX - rect.left;
        if (x < 0)
            x = 0;
        int y = gridView.touchY - rect.top;
        if (y < 0) {
            y = 0;
        }
        touch.set(x, y);
        gridView.dragOffset = touch;
    }
}
