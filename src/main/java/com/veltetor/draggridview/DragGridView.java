package com.veltetor.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

/**
 * Quick-link grid: when a tile is deleted, the tiles after it slide from their old places into
 * their new ones.
 */
public class DragGridView extends GridView {
	private static final long REORDER_DURATION = 200;
	private final SparseArray<int[]> oldLocations = new SparseArray<int[]>();

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call before the adapter drops the item at position: remembers where the visible tiles stand
	 * and animates them once the grid has laid out the new order.
	 */
	public void onItemRemoved(int position) {
		oldLocations.clear();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Keyed by adapter position, not child index. Tiles that are off screen have no entry,
			// so they are not animated.
			oldLocations.put(first + i, new int[] { child.getLeft(), child.getTop() });
		}
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new PositionRestoreListener(this, observer, position));
	}

	/**
	 * Slides the tiles at positions from (inclusive) to to (exclusive) from where the tile one
	 * position later stood before the removal.
	 */
	void animateReorder(int from, int to) {
		int first = getFirstVisiblePosition();
		for (int pos = from; pos < to; pos++) {
			View child = getChildAt(pos - first);
			// After the removal, the tile now at pos stood where pos + 1 was. For example,
			// removing position 3 moves the old tile 4 into slot 3.
			int[] old = oldLocations.get(pos + 1);
			if (child == null || old == null) {
				continue;
			}
			// Starts at the old offset and ends at 0, the tile's laid-out place. A tile moved from
			// (200, 0) to (0, 150) starts at (200, -150).
			TranslateAnimation animation = new TranslateAnimation(old[0] - child.getLeft(), 0, old[1] - child.getTop(), 0);
			animation.setDuration(REORDER_DURATION);
			child.startAnimation(animation);
		}
		// Cleared so the next removal records fresh positions.
		oldLocations.clear();
	}
}
