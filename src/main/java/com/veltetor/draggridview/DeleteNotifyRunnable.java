/*
 * Runs after the delete animation. It first tells the grid which index was removed, then asks the
 * adapter to rebind the shorter list.
 */
package com.veltetor.draggridview;

class DeleteNotifyRunnable implements Runnable {
    final DeleteClickListener listener;
    final int index;

    DeleteNotifyRunnable(DeleteClickListener deleteClickListener, int i) {
        this.listener = deleteClickListener;
        this.index = i;
    }

    @Override
    public void run() {
        this.listener.adapter.gridView.onItemRemoved(this.index);
        this.listener.adapter.notifyDataSetChanged();
    }
}
