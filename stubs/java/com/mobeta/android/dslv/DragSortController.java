// Stand-in for the mobeta DragSortListView library's controller. As the list's touch listener it starts
// a drag on touch down when the touch is on a row's drag handle (the view with dragHandleId); as its
// float view manager it makes the picture of the row that follows the finger.
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
	private final DragSortListView listView;
	private final int dragHandleId;
	private int backgroundColor;
	private Bitmap floatBitmap;
	protected int[] tempLoc = new int[2];
	// the picked row's top left in the list
	protected int itemX;
	protected int itemY;

	/**
	 * This stand-in always starts a drag on touch down and has no drag-to-remove, so dragInitMode and
	 * removeMode are not used.
	 */
	public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
		this.listView = listView;
		this.dragHandleId = dragHandleId;
	}

	/** There is no drag-to-remove in this stand-in; callers only ever turn it off. */
	public void setRemoveEnabled(boolean enabled) {
	}

	/** Background colour of the dragged row's picture. */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN || !listView.isDragEnabled()) {
			return false;
		}
		int position = startDragPosition(ev);
		return position != -1 && listView.startDrag(position, (int) ev.getY() - itemY);
	}

	/** The list position to drag for this touch down, or -1 for none. */
	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	public int dragHandleHitPosition(MotionEvent ev) {
		return viewIdHitPosition(ev, dragHandleId);
	}

	/** The position of the row whose view with this id is under the touch (setting itemX/itemY), or -1. */
	public int viewIdHitPosition(MotionEvent ev, int id) {
		int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == AdapterView.INVALID_POSITION || position < listView.getHeaderViewsCount()
				|| position >= listView.getCount() - listView.getFooterViewsCount()) {
			return -1;
		}
		View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// An id of 0 gives no handle here, so no row can be picked; the library's controller takes
		// the whole row as the handle then.
		View handle = id == 0 ? null : item.findViewById(id);
		if (handle == null || !handle.isShown()) {
			return -1;
		}
		handle.getLocationOnScreen(tempLoc);
		int rawX = (int) ev.getRawX();
		int rawY = (int) ev.getRawY();
		if (rawX < tempLoc[0] || rawY < tempLoc[1] || rawX >= tempLoc[0] + handle.getWidth()
				|| rawY >= tempLoc[1] + handle.getHeight()) {
			return -1;
		}
		itemX = item.getLeft();
		itemY = item.getTop();
		return position;
	}

	@Override
	public View onCreateFloatView(int position) {
		View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (item == null || item.getWidth() == 0 || item.getHeight() == 0) {
			return null;
		}
		item.setPressed(false);
		// the picture of an earlier drag is no longer shown
		release();
		floatBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(floatBitmap));
		ImageView image = new ImageView(listView.getContext());
		image.setBackgroundColor(backgroundColor);
		image.setImageBitmap(floatBitmap);
		return image;
	}

	@Override
	public void onDragFloatView(View floatView, Point position, Point touch) {
	}

	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);
		release();
	}

	/** Frees the picture of the last dragged row. */
	public void release() {
		if (floatBitmap != null) {
			floatBitmap.recycle();
			floatBitmap = null;
		}
	}
}
