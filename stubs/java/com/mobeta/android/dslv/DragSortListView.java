// Stand-in for the mobeta DragSortListView library's list: a ListView whose rows can be dragged to a new
// place. Its controller (the touch listener) picks the row on touch down; a picture of the row follows
// the finger, and on release the DropListener is told the row's old and new place (header rows not
// counted). A list made from a layout gets a DragSortController for the handle named by the
// drag_handle_id attribute; an adapter that is a DropListener becomes the drop listener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veltetor_news.R;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface FloatViewManager {
		View onCreateFloatView(int position);

		/** position (the float view's top left) may be changed to hold the view back. */
		void onDragFloatView(View floatView, Point position, Point touch);

		void onDestroyFloatView(View floatView);
	}

	private static final int SCROLL_STEP_DP = 8;

	private DropListener dropListener;
	private FloatViewManager floatViewManager;
	private View.OnTouchListener touchListener;
	private boolean dragEnabled = true;
	private View floatView;
	private int dragPosition;
	private int touchOffsetY;
	private final Point floatPoint = new Point();
	private final Point touchPoint = new Point();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
		int dragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
		a.recycle();
		DragSortController controller = new DragSortController(this, dragHandleId, 0, 0);
		setFloatViewManager(controller);
		setOnTouchListener(controller);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/** The listener sees every touch first (even those a row would take), so it can start a drag. */
	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof DropListener) {
			dropListener = (DropListener) adapter;
		}
	}

	/** Starts dragging the row at the list position; touchOffsetY is the touch's distance below its top. */
	boolean startDrag(int position, int touchOffsetY) {
		if (!dragEnabled || floatView != null || floatViewManager == null) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View view = row == null ? null : floatViewManager.onCreateFloatView(position);
		if (view == null) {
			return false;
		}
		view.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		floatView = view;
		dragPosition = position;
		this.touchOffsetY = touchOffsetY;
		floatPoint.set(row.getLeft(), row.getTop());
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (floatView == null && touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		}
		if (floatView == null) {
			return super.dispatchTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchPoint.set((int) ev.getX(), y);
			// Only the picture moves; the other rows stay put, unlike the library's list, which
			// slides them aside to open a gap.
			floatPoint.y = y - touchOffsetY;
			floatViewManager.onDragFloatView(floatView, floatPoint, touchPoint);
			scrollNearEdge(y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int from = dragPosition - getHeaderViewsCount();
			int to = positionAt(floatPoint.y + floatView.getHeight() / 2) - getHeaderViewsCount();
			stopDrag();
			if (dropListener != null) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(floatPoint.x, floatPoint.y);
			floatView.draw(canvas);
			canvas.restore();
		}
	}

	private void stopDrag() {
		View view = floatView;
		floatView = null;
		floatViewManager.onDestroyFloatView(view);
		invalidate();
	}

	// the row under y, kept within the adapter's rows
	private int positionAt(int y) {
		int count = getChildCount();
		int position = getFirstVisiblePosition() + count - 1;
		for (int i = 0; i < count; i++) {
			if (y < getChildAt(i).getBottom()) {
				position = getFirstVisiblePosition() + i;
				break;
			}
		}
		int last = getCount() - getFooterViewsCount() - 1;
		return Math.max(getHeaderViewsCount(), Math.min(last, position));
	}

	private void scrollNearEdge(int y) {
		int step = Math.round(SCROLL_STEP_DP * getResources().getDisplayMetrics().density);
		int edge = getHeight() / 6;
		if (y < edge) {
			scrollListBy(-step);
		} else if (y > getHeight() - edge) {
			scrollListBy(step);
		}
	}
}
