/*
 * Keeps one shared state, slidingSide plus a signed horizontal and a signed vertical offset, and
 * positions every child from it in layoutChildren, so opening or dragging a panel moves the main
 * view with it. openSide and closeSide either set the offsets at once and report through
 * updateSlideState, or start a SlideAnimation with a listener chosen per side. The side that may
 * be dragged is fixed when the finger goes down. onInterceptTouchEvent or handleScroll takes the
 * gesture once it passes that side's slop along its axis, the gesture detector's callbacks move or
 * fling the panel, and a slow release settles it by openThreshold.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Layout with a main view and up to four panels that slide in from the sides. Children by index:
 * 0 left panel, 1 main view, 2 right panel, 3 top panel, 4 bottom panel. A panel is opened by the
 * methods below or by a drag that starts at its edge; it closes by a drag back, a fling or a tap
 * on the main view. Settings per side come from a SlideMenuStyle style.
 */
public class SlideLayout extends ViewGroup {
	/**
	 * Milliseconds for each open or close animation.
	 */
	private static final int ANIMATION_DURATION = 300;

	/** The side now open or being dragged: 0 none, 1 left, 2 right, 4 top, 8 bottom. */
	int slidingSide;
	/**
	 * One config per side, all built from the same style resource; panelSize is filled in by
	 * onMeasure.
	 */
	SlideConfig leftConfig;
	SlideConfig rightConfig;
	SlideConfig topConfig;
	SlideConfig bottomConfig;
	/** Positive while the left panel shows, negative for the right one. */
	int horizontalOffset;
	/** Positive while the top panel shows, negative for the bottom one. */
	int verticalOffset;
	Interpolator defaultInterpolator;

	/**
	 * Set by updateSlideState; handleSingleTapUp closes a panel only while it is 0.
	 */
	private int slideState;
	/**
	 * Last direction reported; the same direction twice in a row does not notify eventListener
	 * again.
	 */
	private SlideDirection lastDirection;
	private RefreshListener eventListener;
	private final GestureDetector gestureDetector;

	/**
	 * Where the current gesture went down; the slop is measured from here.
	 */
	private float downX;
	private float downY;
	/**
	 * Side the current gesture may drag: the open side, or the edge side found at down, or 0 when
	 * the gesture cannot drag.
	 */
	private int dragSide;
	private boolean dragging;
	/**
	 * Set when a fling has already started an open or close, so the up event does not also settle.
	 */
	private boolean flung;

	public SlideLayout(Context context, AttributeSet attrs, int styleRes) {
		super(context, attrs);
		leftConfig = new SlideConfig(this, context, styleRes);
		rightConfig = new SlideConfig(this, context, styleRes);
		topConfig = new SlideConfig(this, context, styleRes);
		bottomConfig = new SlideConfig(this, context, styleRes);
		gestureDetector = new GestureDetector(context, new SlideGestureListener(this));
	}

	public void setEventListener(RefreshListener listener) {
		this.eventListener = listener;
	}

	/** Closes any open panel (animate: false jumps at once). */
	public void scrollToLeft(boolean animate) {
		// With both offsets at zero nothing shows, so only the side is reset; no close runs and
		// the listener is not called.
		if (horizontalOffset == 0 && verticalOffset == 0) {
			slidingSide = 0;
			return;
		}
		// A slidingSide of 0 with a nonzero offset lets closeSide work out the side from the signs
		// of the offsets.
		closeSide(slidingSide, animate);
	}

	/** Opens the right panel (animate: false jumps at once). */
	public void scrollToRight(boolean animate) {
		// A missing, gone or empty right child means there is no panel to open.
		if (getSideChild(2) == null) {
			return;
		}
		openSide(2, animate);
	}

	/** Whether a panel is open. */
	public boolean isContentShown() {
		return slidingSide != 0;
	}

	private View getSideChild(int side) {
		int index;
		switch (side) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 2;
			break;
		case 4:
			index = 3;
			break;
		case 8:
			index = 4;
			break;
		default:
			return null;
		}
		// getChildAt returns null when there are fewer children, for example side 8 in a layout
		// with three children.
		View child = getChildAt(index);
		// An empty frame only holds a child's place (the news column pads with them): no panel.
		boolean empty = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 0;
		return child != null && child.getVisibility() != GONE && !empty ? child : null;
	}

	private SlideConfig getConfig(int side) {
		switch (side) {
		case 1:
			return leftConfig;
		case 2:
			return rightConfig;
		case 4:
			return topConfig;
		default:
			return bottomConfig;
		}
	}

	private void openSide(int side, boolean animate) {
		clearAnimation();
		// Switching straight from one open side to another drops the old offsets, so the two axes
		// never show panels at once; the new panel then opens from zero.
		if (slidingSide != side && slidingSide != 0) {
			horizontalOffset = 0;
			verticalOffset = 0;
		}
		slidingSide = side;
		SlideDirection direction = side == 1 ? SlideDirection.OPEN_LEFT : side == 2 ? SlideDirection.OPEN_RIGHT
				: side == 4 ? SlideDirection.OPEN_TOP : SlideDirection.OPEN_BOTTOM;
		if (!animate) {
			if (side == 1) {
				// Offsets are signed: left and top open to +panelSize, right and bottom to
				// -panelSize.
				applyHorizontalOffset(this, leftConfig.panelSize);
			} else if (side == 2) {
				applyHorizontalOffset(this, -rightConfig.panelSize);
			} else if (side == 4) {
				applyVerticalOffset(this, topConfig.panelSize);
			} else {
				applyVerticalOffset(this, -bottomConfig.panelSize);
			}
			// State 0 marks the slide as finished.
			updateSlideState(0, side, direction);
			return;
		}
		// true marks an opening animation; only the listener class differs per side.
		SlideAnimation animation = new SlideAnimation(this, true);
		animation.setDuration(ANIMATION_DURATION);
		if (side == 1) {
			animation.setAnimationListener(new SlideOpenLeftListener(this));
		} else if (side == 2) {
			animation.setAnimationListener(new SlideOpenRightListener(this));
		} else if (side == 4) {
			animation.setAnimationListener(new SlideOpenTopListener(this));
		} else {
			animation.setAnimationListener(new SlideOpenBottomListener(this));
		}
		startAnimation(animation);
	}

	private void closeSide(int side, boolean animate) {
		clearAnimation();
		if (side == 0) {
			// Side 0 is resolved from the offsets in this order: a positive horizontal offset is
			// left, a negative one right, then a positive vertical offset is top, and anything
			// else bottom; for example, horizontalOffset -240 gives 2.
			side = horizontalOffset > 0 ? 1 : horizontalOffset < 0 ? 2 : verticalOffset > 0 ? 4 : 8;
		}
		slidingSide = side;
		SlideDirection direction = side == 1 ? SlideDirection.CLOSE_LEFT : side == 2 ? SlideDirection.CLOSE_RIGHT
				: side == 4 ? SlideDirection.CLOSE_TOP : SlideDirection.CLOSE_BOTTOM;
		if (!animate) {
			// Only the axis of the side being closed is zeroed.
			if (side == 1 || side == 2) {
				applyHorizontalOffset(this, 0);
			} else {
				applyVerticalOffset(this, 0);
			}
			// Closing records side 0, so isContentShown turns false.
			updateSlideState(0, 0, direction);
			return;
		}
		SlideAnimation animation = new SlideAnimation(this, false);
		animation.setDuration(ANIMATION_DURATION);
		if (side == 1) {
			animation.setAnimationListener(new SlideCloseLeftListener(this));
		} else if (side == 2) {
			animation.setAnimationListener(new SlideCloseRightListener(this));
		} else if (side == 4) {
			animation.setAnimationListener(new SlideCloseTopListener(this));
		} else {
			animation.setAnimationListener(new SlideCloseBottomListener(this));
		}
		startAnimation(animation);
	}

	/**
	 * Called when a slide ends: records the state and the open side, and tells the listener when
	 * the slide changed what is shown.
	 */
	void updateSlideState(int state, int side, SlideDirection direction) {
		this.slideState = state;
		this.slidingSide = side;
		if (direction != lastDirection) {
			lastDirection = direction;
			if (eventListener != null) {
				eventListener.onUpdate();
			}
		}
	}

	static void applyHorizontalOffset(SlideLayout layout, int offset) {
		// Sets the offset and repositions every child at once, without waiting for a layout pass.
		layout.horizontalOffset = offset;
		layout.layoutChildren();
		layout.invalidate();
	}

	static void applyVerticalOffset(SlideLayout layout, int offset) {
		layout.verticalOffset = offset;
		layout.layoutChildren();
		layout.invalidate();
	}

	private int sizeOf(float ratio, int size, int total) {
		// A non-negative ratio wins: 0.8 of a width of 1080 gives 864. Otherwise a positive fixed
		// size is capped at total (900 of 720 gives 720), and zero or a negative size fills the
		// whole total.
		if (ratio >= 0) {
			return (int) (ratio * total);
		}
		return size > 0 ? Math.min(size, total) : total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Left and right panels take their size from the primary settings against the width; top
		// and bottom panels from the secondary settings against the height.
		leftConfig.panelSize = sizeOf(leftConfig.primaryRatio, leftConfig.primarySize, width);
		rightConfig.panelSize = sizeOf(rightConfig.primaryRatio, rightConfig.primarySize, width);
		topConfig.panelSize = sizeOf(topConfig.secondaryRatio, topConfig.secondarySize, height);
		bottomConfig.panelSize = sizeOf(bottomConfig.secondaryRatio, bottomConfig.secondarySize, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = width;
			int h = height;
			// Side panels keep the full length of the other axis; the main view and any child past
			// index 4 get the whole layout.
			if (i == 0) {
				w = leftConfig.panelSize;
			} else if (i == 2) {
				w = rightConfig.panelSize;
			} else if (i == 3) {
				h = topConfig.panelSize;
			} else if (i == 4) {
				h = bottomConfig.panelSize;
			}
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// An open panel stays fully open, also when the size changes.
		if (!dragging && getAnimation() == null) {
			if (slidingSide == 1) {
				horizontalOffset = leftConfig.panelSize;
			} else if (slidingSide == 2) {
				horizontalOffset = -rightConfig.panelSize;
			} else if (slidingSide == 4) {
				verticalOffset = topConfig.panelSize;
			} else if (slidingSide == 8) {
				verticalOffset = -bottomConfig.panelSize;
			}
		}
		layoutChildren();
	}

	private void layoutChildren() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int left;
			int top;
			switch (i) {
			case 0:
				// The left panel sits just left of the main view: with width 600 at offset 0 it
				// spans -600 to 0, and at offset 600 it spans 0 to 600 while the main view starts
				// at 600.
				left = horizontalOffset - child.getMeasuredWidth();
				// Every child takes both offsets, so panels on one axis move with the main view
				// when the other axis is offset.
				top = verticalOffset;
				break;
			case 2:
				// The right panel starts at the right edge and moves in as the offset turns
				// negative.
				left = width + horizontalOffset;
				top = verticalOffset;
				break;
			case 3:
				left = horizontalOffset;
				top = verticalOffset - child.getMeasuredHeight();
				break;
			case 4:
				left = horizontalOffset;
				top = height + verticalOffset;
				break;
			default:
				left = horizontalOffset;
				top = verticalOffset;
				break;
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/** The side a drag from (x, y) could open, or 0. */
	private int edgeSideAt(float x, float y) {
		// Sides are tried left, right, top, bottom, so a corner touch inside two edges picks the
		// horizontal side; each side also needs to be enabled, to have a nonzero size and to have
		// a real child.
		if (x <= leftConfig.edgeWidth && leftConfig.enabled && leftConfig.panelSize > 0 && getSideChild(1) != null) {
			return 1;
		}
		if (x >= getWidth() - rightConfig.edgeWidth && rightConfig.enabled && rightConfig.panelSize > 0 && getSideChild(2) != null) {
			return 2;
		}
		if (y <= topConfig.edgeWidth && topConfig.enabled && topConfig.panelSize > 0 && getSideChild(4) != null) {
			return 4;
		}
		if (y >= getHeight() - bottomConfig.edgeWidth && bottomConfig.enabled && bottomConfig.panelSize > 0 && getSideChild(8) != null) {
			return 8;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			flung = false;
			// While a panel is open, a touch anywhere may drag it; otherwise only a touch on an
			// edge can. The down also goes to gestureDetector here, so the detector has the start
			// of the gesture even when a child takes the touch.
			dragSide = isContentShown() ? slidingSide : edgeSideAt(downX, downY);
			gestureDetector.onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			if (dragSide == 0) {
				return false;
			}
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			int slop = getConfig(dragSide).touchSlop;
			boolean horizontal = dragSide == 1 || dragSide == 2;
			// A horizontal side needs a move past the slop that outweighs the vertical move, and
			// the reverse holds for top and bottom; for example, slop 16, dx 20 and dy 5 start a
			// left drag.
			if (horizontal ? dx > slop && dx > dy : dy > slop && dy > dx) {
				startDrag();
				// Returning true takes the rest of the gesture away from the children.
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDrag() {
		dragging = true;
		clearAnimation();
		// Dragging a side other than the recorded one starts from closed offsets.
		if (slidingSide != dragSide) {
			horizontalOffset = 0;
			verticalOffset = 0;
		}
		slidingSide = dragSide;
		// Keeps ancestors from intercepting the gesture once the drag has started.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A slow drag that no fling has finished is settled here, on lift or cancel.
			if (dragging && !flung) {
				settle();
			}
			dragging = false;
			dragSide = 0;
		}
		// The event is kept while a panel is open, so touches on the main view reach the tap check
		// instead of falling through.
		return handled || dragging || isContentShown();
	}

	/** After a slow drag: open if past the open threshold, else close. */
	private void settle() {
		SlideConfig config = getConfig(slidingSide);
		int offset = Math.abs(slidingSide == 1 || slidingSide == 2 ? horizontalOffset : verticalOffset);
		// Example: with panelSize 600 and openThreshold 0.5, an offset of 300 or more opens and
		// 299 closes; a panelSize of 0 always closes.
		if (config.panelSize > 0 && offset >= config.openThreshold * config.panelSize) {
			openSide(slidingSide, true);
		} else {
			closeSide(slidingSide, true);
		}
	}

	boolean handleScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
		// The drag can also start here when this layout receives the move events itself, using the
		// same slop test as onInterceptTouchEvent.
		if (!dragging && dragSide != 0 && moveEvent != null) {
			float dx = Math.abs(moveEvent.getX() - downX);
			float dy = Math.abs(moveEvent.getY() - downY);
			int slop = getConfig(dragSide).touchSlop;
			boolean horizontal = dragSide == 1 || dragSide == 2;
			if (horizontal ? dx > slop && dx > dy : dy > slop && dy > dx) {
				startDrag();
			}
		}
		if (!dragging) {
			return false;
		}
		switch (slidingSide) {
		case 1:
			// distanceX is the old position minus the new one, so subtracting it follows the
			// finger; the left offset is clamped to 0..panelSize, so offset 100 with distanceX -30
			// gives 130.
			applyHorizontalOffset(this, Math.max(0, Math.min(leftConfig.panelSize, (int) (horizontalOffset - distanceX))));
			break;
		case 2:
			// Right and bottom offsets are clamped to -panelSize..0.
			applyHorizontalOffset(this, Math.min(0, Math.max(-rightConfig.panelSize, (int) (horizontalOffset - distanceX))));
			break;
		case 4:
			applyVerticalOffset(this, Math.max(0, Math.min(topConfig.panelSize, (int) (verticalOffset - distanceY))));
			break;
		case 8:
			applyVerticalOffset(this, Math.min(0, Math.max(-bottomConfig.panelSize, (int) (verticalOffset - distanceY))));
			break;
		default:
			return false;
		}
		return true;
	}

	boolean handleFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
		if (!dragging) {
			return false;
		}
		SlideConfig config = getConfig(slidingSide);
		float velocity;
		// The velocity is turned so that positive always points toward opening: the right and
		// bottom panels open with a leftward or upward fling, which is a negative raw velocity.
		switch (slidingSide) {
		case 1:
			velocity = velocityX;
			break;
		case 2:
			velocity = -velocityX;
			break;
		case 4:
			velocity = velocityY;
			break;
		default:
			velocity = -velocityY;
			break;
		}
		// Below the side's flingVelocity the fling is ignored, and the up event settles the panel
		// by position instead.
		if (Math.abs(velocity) < config.flingVelocity) {
			return false;
		}
		flung = true;
		// A positive velocity moves toward the panel's open position.
		if (velocity > 0) {
			openSide(slidingSide, true);
		} else {
			closeSide(slidingSide, true);
		}
		return true;
	}

	boolean handleSingleTapUp(MotionEvent event) {
		// Acts only while a panel is open and the last slide has finished.
		if (!isContentShown() || slideState != 0) {
			return false;
		}
		View main = getChildAt(1);
		// The hit test uses the main view's laid-out bounds, which already include the offsets, so
		// a tap on the visible part of the panel does not close it.
		if (main != null && event.getX() >= main.getLeft() && event.getX() < main.getRight()
				&& event.getY() >= main.getTop() && event.getY() < main.getBottom()) {
			closeSide(slidingSide, true);
			return true;
		}
		return false;
	}
}
