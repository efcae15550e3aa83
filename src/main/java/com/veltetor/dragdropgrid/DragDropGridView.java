/*
 * Lays out grid item views in fixed cells between an optional header view and an optional footer
 * view, and lets the user long-press an item to drag it to a new cell or onto a drag header that
 * installs a launcher shortcut. A long press turns on delete mode and starts a platform drag.
 * onDrag then follows the pointer and shifts neighbouring items with animations as the dragged
 * item's index changes. When the drag ends, the net move is passed to the adapter as a chain of
 * adjacent swaps, and the dragged view animates back into its cell. Items are placed only from
 * each GridItem's stored index through cellOrigin, not from child order, so two items that share
 * an index are drawn in the same cell. The touch-down point recorded in onTouchEvent is reused by
 * onClick and onLongClick to find the touched child.
 */
package com.veltetor.dragdropgrid;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.veltetor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DragDropGridView extends ViewGroup implements View.OnLongClickListener, View.OnDragListener, View.OnClickListener {

    /**
     * Child marked pressed on touch down and unmarked on up or cancel; null when no child was hit.
     */
    View pressedView;

    private int rowCount;
    private int columnCount;
    private GridAdapter adapter;

    /**
     * Optional; during a drag it gets the pointer position on each location event so it can scroll
     * the container.
     */
    AutoScrollListener scrollingStrategy = null;
    /**
     * Cell under the pointer when the drag started, or -1 for none; the header drop path shifts
     * back toward it and then resets it to -1.
     */
    private int dropTargetIndex = -1;
    /**
     * Set by ACTION_DROP so ACTION_DRAG_ENDED can tell whether a drop reached this view; cleared
     * at the end of every drag.
     */
    private boolean dropHandled = false;
    /**
     * Cell the pointer was over at the previous location event, or -1 when it was outside every
     * cell; a change means a new cell was entered.
     */
    private int lastHoverIndex = -1;
    ScrollView scrollView;

    DragDropListener dragSource;
    Context hostContext;
    /**
     * Derived in onMeasure from width / columnCount and height / rowCount; zero before the first
     * measure pass.
     */
    private int cellWidth;
    private int cellHeight;
    int touchX;
    int touchY;
    View draggingView;
    /**
     * Dragged item's index at drag start; compared with its final index to work out the adapter
     * swaps.
     */
    int dragStartIndex;
    /**
     * Pushed to every item in layoutItem; turned on by a long press and turned off only through
     * setDeleteMode.
     */
    private boolean deleteMode = false;
    private int hoverMargin;

    private View topHeader;
    private DragDropHeaderView dragHeaderView;
    /**
     * When set, moveDraggingView keeps this point of the dragged view under the pointer instead of
     * its centre.
     */
    Point dragOffset;
    private View bottomFooter;

    /**
     * Screen coordinates of the last ACTION_DOWN; findTouchedIndex matches children against them,
     * so clicks and long presses depend on them.
     */
    private int downRawX;
    private int downRawY;

    public DragDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragDropGridView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.hostContext = context;
        // A placeholder adapter lets measure and layout run before setAdapter is called.
        if (adapter == null) {
            createAdapter();
        }
        hoverMargin = AppUtils.dip2px(context, 20.0F);
        // The grid itself receives drags, clicks and long clicks; the touched child is then found
        // from the touch-down point.
        setOnDragListener(this);
        setOnLongClickListener(this);
        setOnClickListener(this);
    }

    public void scrollToTop() {
        // Requires setScrollView to have been called first.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Shifts every later item back one cell and then removes the view. Example: with 8 items and
     * the view at index 4, shiftItems(7, false) gives items 5, 6 and 7 the indices 4, 5 and 6. The
     * adapter is not updated here.
     */
    public void removeDraggedView(View draggedView) {
        this.draggingView = draggedView;
        shiftItems(adapter.getItemCount() - 1, false);
        removeView(draggingView);
        draggingView = null;
    }

    public void relayoutAll() {
        for (int i = 0; i < getChildCount(); i++) {
            layoutItem(i);
        }
        if (topHeader != null) {
            // Header spans the full width at the top. The footer sits below rowCount rows of
            // itemHeight, so its position follows the adapter's row count rather than the actual
            // number of items.
            topHeader.layout(0, 0, getWidth(), adapter.getHeaderHeight());
        }
        if (bottomFooter != null) {
            int footerTop = adapter.getRowCount() * adapter.getItemHeight() + adapter.getHeaderHeight();
            bottomFooter.layout(0, footerTop, getWidth(), footerTop + adapter.getFooterHeight());
        }
    }

    /**
     * Left empty so that pressing the grid does not mark every child pressed; only pressedView
     * shows the pressed state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }

    public List<View> getChildViews() {
        List<View> views = new ArrayList<View>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    public int getDragAndDropElementCount() {
        // Header and footer are children too (see setAdapter), so removing them leaves the number
        // of grid items.
        int result = getChildCount();
        if (bottomFooter != null) {
            result--;
        }
        if (topHeader != null) {
            result--;
        }
        return result;
    }

    public View getDraggingView() {
        return draggingView;
    }

    public GridAdapter getmAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // Uses the stored touch-down point. On a miss the index is -1, getChildAt returns null and
        // nothing happens; on a hit the item's onDragCanceled opens it unless delete mode is on.
        int touchIndex = findTouchedIndex(v);
        System.out.println("onClick: View index = " + touchIndex);
        View touchedView = getChildAt(touchIndex); //触摸到的View
        if (dragSource != null && touchedView instanceof GridItem) {
            dragSource.onItemMoved((GridItem) touchedView);
        }
        if (touchedView instanceof GridItem) {
            ((GridItem) touchedView).onDragCanceled();
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Runs on every drag event, including start and end, before the action is handled.
        handleHeaderHover((int) event.getX(), (int) event.getY());

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                // dragStartIndex is only recorded when a drag began through startDragging, which
                // sets draggingView.
                dropTargetIndex = indexAt(x, y);
                if (draggingView != null) {
                    dragStartIndex = ((GridItem) draggingView).getIndex();
                }
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                if (draggingView != null) {
                    if (scrollingStrategy != null) {
                        scrollingStrategy.scrollIfNeeded(x, y, this);
                    }
                    int index = indexAt(x, y);
                    if (index != -1) {
                        // A reflow happens only when the pointer enters a different cell. Example:
                        // with 12 items and the item at 5 entering cell 8, items 6, 7 and 8 move
                        // to 5, 6 and 7 and the dragged item takes index 8.
                        if (lastHoverIndex == index) {
                            settleItem(index);
                        } else {
                            if (lastHoverIndex != -1) {
                                releaseHover(lastHoverIndex);
                            }
                            shiftForHover(index);
                        }
                    } else {
                        // Leaving the grid reapplies the shift for the last cell and then records
                        // -1.
                        if (lastHoverIndex != -1) {
                            shiftForHover(lastHoverIndex);
                        }
                    }
                    // Moving after the shift matters because shiftItems lays the dragged view at
                    // its new cell; this puts it back under the pointer.
                    moveDraggingView(x, y);
                    lastHoverIndex = index;
                }
                break;

            case DragEvent.ACTION_DROP:
                dropHandled = true;
                /*** 判断是否拖动到header中并处理 */
                if (isOverHeader((int) event.getX(), (int) event.getY())) {
                    dragHeaderView.installShortcut(draggingView);
                    if (dropTargetIndex != -1) {
                        if (lastHoverIndex == dropTargetIndex) {
                            settleItem(dropTargetIndex);
                        } else {
                            if (lastHoverIndex != -1) {
                                releaseHover(lastHoverIndex);
                            }
                            shiftForHover(dropTargetIndex);
                        }
                        dropTargetIndex = -1;
                    }
                }
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // This branch handles a drag that ended with no drop and at (0, 0).
                if (!dropHandled && (int) event.getX() == 0 && (int) event.getY() == 0 && dragHeaderView != null) {
                    dragHeaderView.installShortcut(draggingView);//发送到桌面功能
                    if (dropTargetIndex != -1) {
                        if (lastHoverIndex == dropTargetIndex) {
                            settleItem(dropTargetIndex);
                        } else {
                            if (lastHoverIndex != -1) {
                                releaseHover(lastHoverIndex);
                            }
                            shiftForHover(dropTargetIndex);
                        }
                        dropTargetIndex = -1;
                    }
                }
                // The swaps are committed only when a drag header is set.
                dropHandled = false;
                if (dragHeaderView != null) {
                    commitReorder();
                    dragHeaderView.unhighlight();
                    dragHeaderView.bringToFront();
                }
                //遍历所有项恢复状态
                for (View view : getChildViews()) {
                    if (view instanceof GridItem) {
                        ((GridItem) view).onDragHovered(draggingView);
                    }
                }
                // DropAnimatorListener is told when the dragged view has settled back into the
                // cell of its final index.
                animateDraggedBack(new DropAnimatorListener(this));
                break;
        }
        // Returning true from ACTION_DRAG_STARTED is what keeps location, drop and end events
        // coming to this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            layoutItem(i);
        }
        if (topHeader != null) {
            topHeader.layout(0, 0, getWidth(), adapter.getHeaderHeight());
        }
        if (bottomFooter != null) {
            int footerTop = adapter.getRowCount() * adapter.getItemHeight() +
                    adapter.getHeaderHeight();
            bottomFooter.layout(0, footerTop, getWidth(), footerTop + adapter.getFooterHeight());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int touchIndex = findTouchedIndex(v);
        View touchedView = getChildAt(touchIndex);
        if (touchedView != null && touchedView instanceof GridItem) {
            // A long press on the add entry opens the add page and is not consumed.
            if (((DragGridItemView) touchedView).isAddButton()) {
                QuickLinkActions.openAddGrid(hostContext);
                return false;
            }
            deleteMode = true;
            ((DragDropGridAdapter) adapter).setEditing(true);
            QuickLinkActions.closeMenu(hostContext);
            startDragging(touchedView);
            this.relayoutAll();
            // Consuming the long press keeps the platform from also firing onClick for this
            // gesture.
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Width comes from the spec, or the display width when unspecified. The height is rows
        // times item height, so cellHeight normally equals itemHeight.
        int width = resolveWidth(widthMode, desiredWidth, wm.getDefaultDisplay());
        int height = adapter.getItemHeight() * adapter.getRowCount();

        // Column and row counts must be settled before updateCellSize divides by them. Example:
        // width 1080 and 4 columns give cellWidth 270.
        measureItems(width, height);
        updateColumnsRows(width, height);
        updateCellSize(width, height);

        // The measured height is raised to the adapter's content height when that is larger, but
        // cell sizes stay as computed above.
        if (height < adapter.getContentHeight()) {
            height = adapter.getContentHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so platform click and long-click detection still sees the gesture;
        // returning true keeps the rest of the gesture here.
        super.onTouchEvent(event);
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearPressed();
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("touchMove");
                break;
            default:
                break;
        }
        return true;
    }

    public void setAdapter(GridAdapter adapter) {
        // Items are added in adapter order, with the header and footer after them; item indices
        // are not assigned here.
        removeAllViews();
        this.adapter = adapter;
        addAdapterViews();
        topHeader = this.adapter.getHeaderView();
        if (topHeader != null) {
            addView(topHeader);
        }
        bottomFooter = this.adapter.getFooterView();
        if (bottomFooter != null) {
            addView(bottomFooter);
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Relayout refreshes the add entry's visibility and the delete icons straight away.
        this.relayoutAll();
    }

    public void setDragHeaderView(DragDropHeaderView view) {
        this.dragHeaderView = view;
    }

    public void setDragSource(DragDropListener dragSource) {
        this.dragSource = dragSource;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setScrollingStrategy(AutoScrollListener strategy) {
        this.scrollingStrategy = strategy;
    }

    /**
     * Linear scan that builds the same rectangle as cellOrigin for each item slot. The header, the
     * footer and space past the last item give -1. Example: header 100, cells 270x300, 4 columns:
     * point (600, 450) is in row 1 (400..700) and column 2 (540..810), so the result is 6.
     * Rect.contains includes the left and top edges and excludes the right and bottom ones.
     */
    private int indexAt(int x, int y) {
        int count = getDragAndDropElementCount();
        for (int i = 0; i < count; i++) {
            int top = adapter.getHeaderHeight() + ((i / adapter.getColumnCount()) * cellHeight);
            int left = ((i % adapter.getColumnCount()) * cellWidth);
            int right = left + cellWidth;
            int bottom = top + cellHeight;
            //判断是否点击区域坐标是否包含在这个View内
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) return i;
        }
        return -1;
    }

    //返回测量宽度，如果传递大小为0，即宽度不固定，则宽度为屏幕宽度，其他情况为传递宽度不变
    private int resolveWidth(int specify, int desired, Display defaultDisplay) {
        int width = 0;
        switch (specify) {
            case MeasureSpec.UNSPECIFIED:
                width = defaultDisplay.getWidth();
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                width = desired;
                break;
        }
        return width;
    }

    //布局子视图
    private void layoutItem(int i) {
        // Children that are not GridItem, such as the header and footer, are skipped here.
        View view = getChildAt(i);
        if (view instanceof GridItem) {
            if (((DragGridItemView) view).isAddButton()) {
                if (deleteMode) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
            ((DragGridItemView) view).setDeleteMode(deleteMode);
            // Only beans with isDeletable 1 show the delete icon; the others get INVISIBLE, which
            // keeps their layout space.
            if (((DragGridItemView) view).getBean().isDeletable() == 1) {
                ((DragGridItemView) view).setDeleteIconVisible(deleteMode);//显示删除按钮
            } else {
                ((DragGridItemView) view).setDeleteIconVisible(false);
            }
            Point p = cellOrigin(((GridItem) view).getIndex());
            int left = p.x;
            int top = p.y;
            // Position comes from the item index, but the size comes from the item's measured size
            // rather than the cell size.
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    /**
     * Moves every item between the dragged item's current index and hoveringIndex one cell toward
     * the dragged item's slot, re-indexing and animating each. Example going backward: dragged at
     * 6 and hovering at 3, items 5, 4 and 3 become 6, 5 and 4. When hoveringIndex equals the
     * current index, neither loop runs.
     */
    private void shiftItems(int hoveringIndex, boolean increment) {
        int startingIndex = ((GridItem) draggingView).getIndex();
        if (hoveringIndex > startingIndex) {
            for (int i = startingIndex + 1; i < hoveringIndex + 1; i++) {
                int destIndex = i - 1;
                View destView = findViewByIndex(i);
                if (destView != null) {
                    ((GridItem) destView).setIndex(destIndex);
                    float startX = destView.getX();
                    float startY = destView.getY();
                    Point dest = cellOrigin(destIndex);
                    animateTo(destView, startX, dest.x, startY, dest.y);
                }
            }
        } else {
            for (int i = startingIndex - 1; i > hoveringIndex - 1; i--) {
                int destIndex = i + 1;
                View destView = findViewByIndex(i);
                if (destView != null) {
                    ((GridItem) destView).setIndex(destIndex);
                    float startX = destView.getX();
                    float startY = destView.getY();
                    Point dest = cellOrigin(destIndex);
                    animateTo(destView, startX, dest.x, startY, dest.y);
                }
            }
        }
        // Only when increment is set does the dragged item take hoveringIndex and jump to that
        // cell's origin.
        if (increment) {
            Point dest = cellOrigin(hoveringIndex);
            View draggingView = this.draggingView;
            ((GridItem) draggingView).setIndex(hoveringIndex);
            draggingView.layout(dest.x, dest.y, dest.x + draggingView.getWidth(), dest.y + draggingView.getHeight());
        }
    }

    /**
     * Turns the net move into adjacent pairs for scheduleSwap, passed in order. Example: start 2
     * and end 5 give (3,2), (4,3) and (5,4); start 5 and end 2 give (4,5), (3,4) and (2,3). No
     * pairs are passed when the index did not change.
     */
    private void commitReorder() {
        if (draggingView != null) {
            int itemIndex = ((GridItem) draggingView).getIndex();
            if (dragStartIndex != itemIndex) {
                if (itemIndex > dragStartIndex) {
                    for (int i = dragStartIndex + 1; i < itemIndex + 1; i++) {
                        ((DragDropGridAdapter) adapter).scheduleSwap(i, i - 1);
                    }
                } else {
                    for (int i = dragStartIndex - 1; i > itemIndex - 1; i--) {
                        ((DragDropGridAdapter) adapter).scheduleSwap(i, i + 1);
                    }
                }
            }
        }
    }


    private void releaseHover(int index) {
    }

    private void animateTo(View destView, float startX, float targetX, float startY, float targetY) {
        // Any animator left in the tag is cancelled first so two slides never drive the same view.
        // The tag of each item is kept for this animator, as cancelAnimation casts it.
        cancelAnimation(destView);
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(0F, 1F);
        // 150 ms from 0 to 1; the update listener maps the fraction onto the start and target
        // positions.
        translateAnimator.setDuration(150L);
        translateAnimator.addUpdateListener(new SlideAnimatorUpdateListener(this, targetX, startX, targetY, startY, destView));
        translateAnimator.start();
        destView.setTag(translateAnimator);
    }

    private void animateDraggedBack(Animator.AnimatorListener listener) {
        View draggedView = this.draggingView;
        // With no dragged view nothing runs, and the listener is never called.
        if (draggedView != null) {
            int index = ((GridItem) draggedView).getIndex();
            float fromX = draggedView.getX();
            float fromY = draggedView.getY();
            Point dest = cellOrigin(index);
            float toX = dest.x;
            float toY = dest.y;
            ValueAnimator translateAnimator = ValueAnimator.ofFloat(0F, 1F);
            translateAnimator.setDuration(195L);
            translateAnimator.addListener(listener);
            translateAnimator.addUpdateListener(new MoveAnimatorUpdateListener(this, toX, fromX, toY, fromY, draggedView));
            translateAnimator.start();
        }
    }

    private boolean isOverHeader(int x, int y) {
        if (dragHeaderView != null) {
            // The header zone is a band at the top of the grid twice the header's height, in the
            // grid's own coordinates.
            Rect rect = new Rect(0, 0, getWidth(), dragHeaderView.getHeight() * 2);
            return rect.contains(x, y);
        } else {
            return false;
        }
    }

    private void settleItem(int hoverIndex) {
    }

    private Point cellOrigin(int i) {
        // Example: index 5, 4 columns, header 100 and cells 270x300 give row 1, column 1, so the
        // origin is (270, 400).
        int top = adapter.getHeaderHeight() + ((i / adapter.getColumnCount()) * cellHeight);  //top  = headerHeight + 单元格 * 行数
        int left = ((i % adapter.getColumnCount()) * cellWidth);   //left = 单元格 * 列数
        return new Point(left, top);
    }

    private int getItemViewCount() {
        return getChildCount();
    }

    private void moveDraggingView(int x, int y) {
        View draggedView = this.draggingView;
        int width = draggedView.getWidth();
        int height = draggedView.getHeight();
        // Without an offset the view is centred on the pointer. With one, the half-size terms
        // cancel, so left = x - dragOffset.x; for x 500 and an offset x of 40, left is 460.
        int deltaWidth = width * 1 / 2;
        int deltaHeight = height * 1 / 2;
        int left = x - deltaWidth;
        int top = y - deltaHeight;
        if (dragOffset != null) {
            left = left - dragOffset.x + width / 2;
            top = top - dragOffset.y + height / 2;
        }
        draggedView.layout(left, top, left + width, top + height);
    }

    private void updateCellSize(int width, int height) {
        // updateColumnsRows keeps both counts at least 1, so these divisions cannot divide by
        // zero.
        this.cellWidth = width / this.columnCount;
        this.cellHeight = height / this.rowCount;
    }

    private void shiftForHover(int hoveringIndex) {
        // Slots 0 to 2 and the last slot are fixed, so hovering over them never reflows;
        // startDragging applies the same rule.
        if (hoveringIndex < 3 || hoveringIndex == adapter.getItemCount() - 1) {
        } else {
            shiftItems(hoveringIndex, true);
        }
    }

    private View getViewAt(int i) {
        return this.getChildAt(i);
    }

    private void cancelAnimation(View view) {
        // The tag is expected to be null or an animator set by animateTo.
        ValueAnimator animator = (ValueAnimator) view.getTag();
        if (animator != null) {
            animator.cancel();
        }
        view.setTag(null);
    }

    private void startDragging(View view) {
        this.draggingView = view;
        // Bringing the view to the front draws it above its siblings while it moves; it also
        // changes child order, which is why items are looked up by index elsewhere.
        this.draggingView.bringToFront();
        int index = ((DragGridItemView) view).getIndex();
        // Items in the first three slots and the last slot are not dragged. They get the edit-mode
        // relayout done by the caller and, as no drag end will leave delete mode, the done bar.
        if (!(index < 3 || index == adapter.getItemCount() - 1)) {
            for (View vie : getChildViews()) {
                if (vie instanceof GridItem) {
                    ((GridItem) vie).onDragStarted(draggingView);
                }
            }
            if (dragSource != null) {
                dragSource.onDragStart();
            }

            ClipData data = ClipData.newPlainText("text", "text : " + view.toString());

            // The dragged view is passed as the drag's local state, and a flags value of 0 starts
            // the drag with no flags set.
            this.draggingView.startDrag(data, new GridDragShadowBuilder(this, draggingView), this.draggingView, 0);
        } else {
            QuickLinkActions.showDeleteDone();
        }
    }

    /**
     * Finds an item by its grid index. Child order is not used because bringToFront reorders
     * children during a drag.
     */
    private View findViewByIndex(int index) {
        for (View child : getChildViews()) {
            if (child instanceof GridItem && index == ((GridItem) child).getIndex()) {
                return child;
            }
        }
        return null;
    }

    private void addAdapterViews() {
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getItemView(i);
            // Null item views are skipped, so there can be fewer children than the item count.
            if (child != null) {
                addView(child);
            }
        }
    }

    private void createAdapter() {
        adapter = new EmptyGridAdapter(this);
    }

    private void measureItems(int width, int height) {
        // The width is capped at the grid width; a height spec of 0 is UNSPECIFIED, so each item
        // picks its own height.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0);
    }

    private void clearPressed() {
        if (pressedView != null) {
            pressedView.setPressed(false);
            pressedView = null;
        }
    }

    private void handleTouchDown(MotionEvent event) {

        // Raw screen coordinates are kept because findTouchedIndex compares against on-screen
        // locations.
        downRawX = (int) event.getRawX();
        downRawY = (int) event.getRawY();

// 手指按下时，是否在子view范围内
        int touchIndex = findTouchedIndex(this);
        System.out.println("touchDown: index = " + touchIndex);
        if (touchIndex != -1) {
            pressedView = getChildAt(touchIndex); //触摸到的View
            pressedView.setPressed(true);
        }
    }

    private int findTouchedIndex(View v) {
        // Checks every child, including the header and footer, and returns the first match in
        // child order. The result is a child position, not a grid index.
        for (int i = 0; i < getItemViewCount(); i++) {
            View view = getViewAt(i);
            if (isPointInView(downRawX, downRawY, view)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isPointInView(float x, float y, View view) {
        int[] exyz = new int[2];
        view.getLocationOnScreen(exyz);
        return isPointInBounds(x, y, view, exyz[0], exyz[1]);
    }

    private boolean isPointInBounds(float x, float y, View view, int offsetLocX, int offsetLocY) {
//Returns true if the given point is inside the rectangle
//如果给定的点在矩形内，则返回true
// 判断手指按下的地方，是否在view的范围内
        return ((x > offsetLocX && x < (offsetLocX + view.getWidth())) && (y > offsetLocY && y < (offsetLocY + view.getHeight())));
    }

    private void updateColumnsRows(int containerWidth, int containerHeight) {
        // If the adapter reports -1 for either count, the previous values are kept. Counts of 0,
        // including the initial 0, are forced to 1.
        if (adapter.getColumnCount() == -1 || adapter.getRowCount() == -1) {
        } else {
            this.columnCount = adapter.getColumnCount();
            this.rowCount = adapter.getRowCount();
        }
        if (this.columnCount == 0) {
            this.columnCount = 1;
        }
        if (this.rowCount == 0) {
            this.rowCount = 1;
        }
    }

    private void handleHeaderHover(int x, int y) {
        if ((this.draggingView != null) && (this.dragHeaderView != null)) {
            // While the scroll container is scrolled away from the top, the header is not
            // highlighted; the pointer's y is reduced by the header height and passed to the
            // scrolling strategy.
            if ((scrollView != null) && (scrollView.getScrollY() != 0)) {
                if (this.scrollingStrategy != null) {
                    this.scrollingStrategy.scrollIfNeeded(x, y - dragHeaderView.getHeight(), this);
                }
            } else if (new Rect(0, 0, getWidth(), dragHeaderView.getHeight() * 2).contains(x, y)) {
                // Raises the scroll view within its parent and asks the parent to lay out again;
                // leaving the zone raises the header instead.
                dragHeaderView.highlight();
                scrollView.bringToFront();
                scrollView.getParent().requestLayout();
            } else {
                dragHeaderView.unhighlight();
                dragHeaderView.bringToFront();
            }
        }
    }

}
