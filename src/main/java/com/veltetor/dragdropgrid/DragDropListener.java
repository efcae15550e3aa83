/*
 * Callbacks a drag reports to: its start, each item moved, and its end.
 */
package com.veltetor.dragdropgrid;

public interface DragDropListener {
    void onDragStart();

    void onItemMoved(GridItem item);

    void onDragEnd();
}
