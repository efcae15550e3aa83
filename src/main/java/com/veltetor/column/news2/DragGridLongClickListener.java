/*
 * Starts a drag in the channel grid on a long press. It records the pressed position, measures the
 * item and the grid's row layout, and snapshots the item as a bitmap for the grid's floating drag
 * view. The original item is then hidden. Coordinates come from the MotionEvent captured at
 * construction, so that event must describe the touch that led to this long click.
 */
package com.veltetor.column.news2;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class DragGridLongClickListener implements
        android.widget.AdapterView.OnItemLongClickListener {

    final DragGrid grid;
    final MotionEvent event;

    DragGridLongClickListener(DragGrid draggrid, MotionEvent motionevent) {
        this.grid = draggrid;
        this.event = motionevent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Both positions start at the pressed item, and the animation listener advances them
            // as items swap.
            grid.fromPosition = position;
            grid.dragPosition = position;

            // 第一个频道不允许长按拖动
             if(grid.fromPosition < 1){
             return false;
             }

            // getChildAt takes an index among the visible children, so the first visible position
            // is subtracted.
            ViewGroup item = (ViewGroup) grid.getChildAt(grid.dragPosition - grid.getFirstVisiblePosition());
            grid.itemHeight = item.getHeight();
            grid.itemWidth = item.getWidth();

            grid.count = grid.getCount();
            // The row count is rounded up. For example, 10 items in 4 columns give 2 full rows
            // with remainder 2, so 3 rows.
            grid.rowCount = grid.count / grid.numColumns;
            grid.remainder = grid.count % grid.numColumns;
            if (grid.remainder != 0) {
                grid.rowCount++;
            }
            if (grid.dragPosition != AdapterView.INVALID_POSITION) {
                grid.offsetX = grid.windowX - item.getLeft();
                grid.offsetY = grid.windowY - item.getTop();

                // The raw screen position minus the view-local position gives the grid's offset on
                // screen.
                grid.pointOffsetX = (int) (event.getRawX() - (float)x);
                grid.pointOffsetY = (int) (event.getRawY() - (float)y);

                grid.dragView = item;
                item.setDrawingCacheEnabled(true);
                // The cache is copied before it is destroyed, so the bitmap stays valid
                // afterwards.
                Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                item.destroyDrawingCache();

                grid.vibrator.vibrate(50);
                grid.startDrag(bitmap, (int) event.getRawX(), (int) event.getRawY());
                grid.onDragStart();
                // The real item is hidden while its snapshot follows the finger.
                item.setVisibility(View.INVISIBLE);
                grid.isAnimating = false;
                // Stops parent views from intercepting the rest of the drag gesture.
                grid.requestDisallowInterceptTouchEvent(true);
                return true;
            }

            return false;
    }

}
