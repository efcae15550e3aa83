package com.veltetor.dragdropgrid;

/**
 * Scrolls the container when a drag nears its edge; coordinates are relative to the grid.
 */
public interface AutoScrollListener {
    /**
     * Scrolls the specified parent view
     *
     * @return True if the view was scrolled
     */
    boolean scrollIfNeeded(int relX, int relY, DragDropGridView gridView);
}
