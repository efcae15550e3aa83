/*
 * Drag rules for the layout's slideable view. The helper may capture only views flagged slideable,
 * and only while the layout is unlocked. Moves are clamped horizontally to slideRange, and each
 * move updates the layout's slide position. On release the view settles fully open or fully
 * closed, and when dragging goes idle the layout records and announces the final state.
 */
package com.veltetor.setting;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SlidingDragCallback extends ViewDragHelper.Callback {
	final SlidingLayout layout;

	SlidingDragCallback(SlidingLayout slidingLayout) {
		this.layout = slidingLayout;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		SlidingLayout.LayoutParams lp = (SlidingLayout.LayoutParams) this.layout.slideableView
				.getLayoutParams();
		// The left edge is kept within [padding + margin, that + slideRange]. For example, with
		// padding 0, margin 0 and range 600, left -20 gives 0 and left 650 gives 600.
		int i = this.layout.getPaddingLeft() + lp.leftMargin;
		int j = i + this.layout.slideRange;
		return Math.min(Math.max(left, i), j);
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return this.layout.slideRange;
	}

	@Override
	public void onEdgeDragStarted(int edgeFlags, int pointerId) {
		// An edge swipe captures the slideable view, whatever the pointer is over.
		this.layout.dragHelper.captureChildView(this.layout.slideableView,
				pointerId);
	}

	@Override
	public void onViewCaptured(View capturedChild, int activePointerId) {
		this.layout.clearPanelState();
	}

	@Override
	public void onViewDragStateChanged(int dragState) {
		// Reads the helper's own state rather than the argument. At idle, an offset of exactly 0
		// means closed and anything else means open.
		if (this.layout.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			if (this.layout.slideOffset == 0.0F) {
				this.layout.dispatchOnPanelClosed(this.layout.slideableView);
				this.layout.removeLayer(this.layout.slideableView);
				this.layout.isOpen = false;
			} else {
				this.layout.dispatchOnPanelOpened(this.layout.slideableView);
				this.layout.isOpen = true;
			}
			return;
		}
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top,
			int dx, int dy) {
		SlidingLayout.updateSlidePosition(this.layout, left);
		this.layout.invalidate();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		SlidingLayout.LayoutParams lp = (SlidingLayout.LayoutParams) releasedChild
				.getLayoutParams();
		int i = this.layout.getPaddingLeft() + lp.leftMargin;
		// Settles open on any rightward fling, or past halfway when there is no fling. For
		// example, offset 0.6 with xvel 0 opens, while offset 0.9 with a leftward fling closes.
		if ((xvel > 0.0F)
				|| ((xvel == 0.0F) && (this.layout.slideOffset > 0.5F)))
			i += this.layout.slideRange;
		this.layout.dragHelper.settleCapturedViewAt(i,
				releasedChild.getTop());
		this.layout.invalidate();
	}

	@Override
	public boolean tryCaptureView(View view, int pointerId) {
		boolean flag = false;
		// A locked layout refuses every capture; otherwise the child's LayoutParams.slideable flag
		// decides.
		if (this.layout.slideLocked)
			return flag;
		SlidingLayout.LayoutParams lp = (SlidingLayout.LayoutParams) view
				.getLayoutParams();
		flag = lp.slideable;
		return flag;
	}
}
