/*
 * Contract for a grid cell that reacts to drag start, cancel and hover, and holds its index.
 */
package com.veltetor.dragdropgrid;

import android.view.View;

public interface GridItem {
    void onDragStarted(View view);

    void onDragCanceled();

    void onDragHovered(View view);

    int getIndex();

    void setIndex(int index);
}
