/*
 * Takes a removed item out of its grid view and then out of the adapter's list.
 */
package com.veltetor.dragdropgrid;

class RemoveItemRunnable implements Runnable {
    final RemoveAnimationListener animationListener;

    RemoveItemRunnable(RemoveAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void run() {
        try {
            // The parent must be a DragDropGridView and the adapter a DragDropGridAdapter; any
            // exception, including one from a null parent, is caught and printed.
            DragDropGridView gridView = (DragDropGridView) animationListener.clickListener.gridItem.getParent();
            gridView.removeDraggedView(animationListener.clickListener.gridItem);
            GridAdapter gridAdapter = gridView.getmAdapter();
            if (gridAdapter != null) {
                ((DragDropGridAdapter) gridAdapter).removeItem(animationListener.clickListener.gridItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
