/*
 * Decides when a card row in the DragSortListView may be dragged, and how far. startDragPosition
 * allows a drag only in the activity's edit mode and never on the divider row. It hit-tests
 * through viewIdHitPosition, which accepts touches only near a row's cardmanage_delete image.
 * While a row floats, onDragFloatView clamps its vertical position against the divider row so the
 * card stays on one side of it. Removal by gesture is turned off, so dragging can only reorder.
 */
package com.veltetor.websitenav;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.veltetor_news.R;
import com.mobeta.android.dslv.DragSortListView;

class CardDragController extends com.mobeta.android.dslv.DragSortController {

    private int downPosition;
    final CardManageActivity activity;
    DragSortListView listView;
    private CardManageAdapter adapter;
    private int childHeight = -1;

    public CardDragController
            (CardManageActivity activity, DragSortListView paramDragSortListView
                    , CardManageAdapter adapter) {
        // Passes cardmanage_text as the handle id, but the viewIdHitPosition override below does
        // not read the id it is given.
        super(paramDragSortListView, R.id.cardmanage_text, 0, 0);
        this.activity = activity;
        setRemoveEnabled(false);
        this.listView = paramDragSortListView;
        this.adapter = adapter;
        // Sets the background of the floating copy of the dragged row.
        setBackgroundColor(activity.getResources().getColor(R.color.dslv_floatbg));

    }

    //可滑动的条件
    @Override
    public int startDragPosition(MotionEvent motionEvent) {
        // dragHandleHitPosition in DragSortController tests the touch through viewIdHitPosition.
        // The divider is refused here, so it can never be picked up.
        if (activity.editMode) {
            int i = super.dragHandleHitPosition(motionEvent);
            if (i == activity.adapter.getDividerPosition()) {
                return -1;
            } else {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int viewIdHitPosition(MotionEvent paramMotionEvent, int paramInt) {
        // The id argument is unused. The hit test always targets the row's cardmanage_delete
        // image, which getView turns into a drag handle in edit mode.
        int i = (int) paramMotionEvent.getX();
        int j = (int) paramMotionEvent.getY();
        int k = this.listView.pointToPosition(i, j);
        int l = this.listView.getHeaderViewsCount();
        int i1 = this.listView.getFooterViewsCount();
        int i2 = this.listView.getCount();
        // Rejects touches on no row, a header or a footer. For example, with 1 header, 1 footer
        // and a count of 10, only positions 1 to 8 pass.
        if ((k == -1) || (k < l) || (k >= i2 - i1)) {
            return -1;
        }

        // pointToPosition returns an adapter position. Subtracting the first visible position
        // turns it into an index among the child views currently laid out.
        View localView = this.listView.getChildAt(k - this.listView.getFirstVisiblePosition());
        int i3 = (int) paramMotionEvent.getRawX();
        int i4 = (int) paramMotionEvent.getRawY();
        View lView = localView.findViewById(R.id.cardmanage_delete);
        if (lView != null) {
            lView.getLocationOnScreen(this.tempLoc);
            // Accepts raw screen points strictly inside the image's bounds widened by one image
            // width and height on every side. For example, an image at x=600 with width 40 accepts
            // x from 561 to 679.
            if ((i3 <= this.tempLoc[0] - lView.getWidth())|| (i4 <= this.tempLoc[1] - lView.getHeight())
                    || (i3 >= this.tempLoc[0] + lView.getWidth() * 2) || (i4 >= this.tempLoc[1] + lView.getHeight() * 2)) {
                return -1;
            }
            // itemX and itemY are inherited fields. They are set to the touched row's left and top
            // before the position is reported as a hit.
            this.itemX = localView.getLeft();
            this.itemY = localView.getTop();
            return k;
        }
        return -1;
    }

    public void onDestroyFloatView(View paramView) {
    }

    public void onDragFloatView(View paramView, Point paramPoint1, Point paramPoint2) {
        int i = listView.getFirstVisiblePosition();
        int j = listView.getDividerHeight();
        if (childHeight == -1) {
            this.childHeight = paramView.getHeight();
        }
        // getChildAt takes a visible index and returns null when the divider row is scrolled out
        // of view. In that case the float position is left unclamped.
        View localView = this.listView.getChildAt(this.activity.adapter.getDividerPosition() - i);
        if (localView != null) {
            // paramPoint1 is the proposed float position. When downPosition lies below the
            // divider, the top is held at or below the divider's bottom plus the list divider
            // height.
            if (this.downPosition > this.activity.adapter.getDividerPosition()) {
                int k = localView.getBottom() + j;
                if (paramPoint1.y < k) {
                    paramPoint1.y = k;
                }
            } else {
                // Otherwise y is capped so the float view's bottom stays above the divider row.
                // For example, with divider top 500, divider height 2 and float height 80, y can
                // be at most 418.
                int k = localView.getTop() - j - paramView.getHeight();
                if (paramPoint1.y > k) {
                    paramPoint1.y = k;
                }
            }
        }
    }
}
