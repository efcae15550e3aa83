/*
 * Stacks every child over the padded area and lets the topmost one be dragged rightwards with
 * ViewDragHelper, exposing the children below it. onMeasure marks the last child as the panel when
 * there are at least two, onLayout shifts it by slideRange times slideOffset, and
 * updateSlidePosition turns a new panel left edge back into the offset. Drawing tints the children
 * marked for dimming with the fade colour and paints the shadow just left of the panel.
 * setSlideable(false) stops interception and touch handling and aborts any settle in progress.
 */
package com.veltetor.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

/**
 * Two stacked children: the last one is a panel that can be dragged to the right, uncovering the
 * one below. A slide offset of 0 means the panel covers everything, 1 that it has left the screen.
 */
public class SlidingLayout extends ViewGroup {
	/**
	 * Minimum fling speed in dp per second; the constructor scales it by density, e.g. 400 at
	 * density 2.0 gives 800 px/s.
	 */
	private static final float MIN_FLING_VELOCITY = 400;

	/**
	 * The panel found by the last onMeasure; null when there is only one child or when the last
	 * child is GONE.
	 */
	View slideableView;
	/**
	 * Distance in px the panel can move, computed in onLayout as width minus right padding minus
	 * the panel's start.
	 */
	int slideRange;
	/**
	 * 0 at the covering position, 1 after moving the whole slideRange; it also sets the panel's
	 * position at each layout.
	 */
	float slideOffset;
	boolean isOpen;
	/**
	 * Set by setSlideable(false); it blocks touch handling just as canSlide being false does.
	 */
	boolean slideLocked;
	final ViewDragHelper dragHelper;
	/**
	 * Layer resets posted by removeLayer; on detach each is run at once and the list is cleared.
	 */
	final ArrayList<LayerResetTask> postedTasks = new ArrayList<LayerResetTask>();

	private final ChildInvalidator childInvalidator;
	private boolean canSlide = true;
	private int sliderFadeColor;
	private Drawable shadowDrawable;
	private PanelSlideListener panelSlideListener;
	private float initialMotionX;
	private float initialMotionY;
	private boolean isUnableToDrag;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		float density = context.getResources().getDisplayMetrics().density;
		// Sensitivity 0.5 with left-edge tracking; which view can be captured and how it moves is
		// decided by SlidingDragCallback.
		dragHelper = ViewDragHelper.create(this, 0.5f, new SlidingDragCallback(this));
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
		// API 17 and later use the layer-based invalidator, older versions the default one;
		// resetLayer goes through whichever was chosen.
		childInvalidator = Build.VERSION.SDK_INT >= 17 ? new LayerChildInvalidator() : new DefaultChildInvalidator();
		ViewCompat.setAccessibilityDelegate(this, new SlidingAccessibilityDelegate(this));
		ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.panelSlideListener = listener;
	}

	/** The colour laid over the uncovered child, fading out as the panel slides away. */
	public void setSliderFadeColor(int color) {
		this.sliderFadeColor = color;
	}

	/** The shadow drawn along the panel's left edge. */
	public void setShadowResource(int resId) {
		this.shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** false keeps the panel in place: it can't be dragged. */
	public void setSlideable(boolean slideable) {
		this.canSlide = slideable;
		// Locking and disabling go together, so setSlideable(true) also unlocks.
		this.slideLocked = !slideable;
	}

	boolean isDimmed(View child) {
		if (child == null) {
			return false;
		}
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		// Only children marked in onMeasure as not the panel are dimmed, and only while the panel
		// is away from offset 0.
		return canSlide && lp.dimWhenOffset && slideOffset > 0;
	}

	/** Makes every child visible again before a drag. */
	void clearPanelState() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == INVISIBLE) {
				child.setVisibility(VISIBLE);
			}
		}
	}

	/** Hides the children the closed panel covers fully, so they are not drawn. */
	private void updateObscuredViewsVisibility(View panel) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == panel) {
				break;
			}
			// Children below the panel are hidden only while the panel has an opaque background
			// and sits fully closed at offset 0; the loop stops at the panel, so no child above it
			// is touched.
			child.setVisibility(panel != null && isOpaque(panel) && slideOffset == 0 ? INVISIBLE : VISIBLE);
		}
	}

	private static boolean isOpaque(View v) {
		Drawable bg = v.getBackground();
		// A view without a background counts as not opaque, so nothing behind it is hidden.
		return bg != null && bg.getOpacity() == android.graphics.PixelFormat.OPAQUE;
	}

	void dispatchOnPanelOpened(View panel) {
		if (panelSlideListener != null) {
			panelSlideListener.onPanelOpened(panel);
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchOnPanelClosed(View panel) {
		// The fully covered children are hidden before the listener hears about the close.
		updateObscuredViewsVisibility(panel);
		if (panelSlideListener != null) {
			panelSlideListener.onPanelClosed(panel);
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	/** Takes the child's layer off once the slide has ended (posted, so the frame finishes first). */
	void removeLayer(View child) {
		// Tracked in postedTasks so that a detach before the frame still runs it.
		LayerResetTask task = new LayerResetTask(this, child);
		postedTasks.add(task);
		ViewCompat.postOnAnimation(this, task);
	}

	void resetLayer(View child) {
		childInvalidator.invalidateChild(this, child);
	}

	static void updateSlidePosition(SlidingLayout layout, int newLeft) {
		// With no panel or no positive range the offset is forced to 0, which also avoids dividing
		// by zero.
		if (layout.slideableView == null || layout.slideRange <= 0) {
			layout.slideOffset = 0;
			return;
		}
		LayoutParams lp = (LayoutParams) layout.slideableView.getLayoutParams();
		int startBound = layout.getPaddingLeft() + lp.leftMargin;
		// E.g. padding 0, margin 0, range 1000 and new left 250 give offset 0.25.
		layout.slideOffset = (float) (newLeft - startBound) / layout.slideRange;
		if (layout.panelSlideListener != null) {
			layout.panelSlideListener.onPanelSlide(layout.slideableView, layout.slideOffset);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		for (int i = 0; i < postedTasks.size(); i++) {
			postedTasks.get(i).run();
		}
		postedTasks.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the spec sizes whatever the spec mode, so every child is sized from them.
		setMeasuredDimension(width, height);
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		int innerHeight = height - getPaddingTop() - getPaddingBottom();
		// Cleared so a panel from an earlier pass is not kept if the children have changed.
		slideableView = null;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (child.getVisibility() == GONE) {
				// A GONE child is never dimmed and cannot be the panel.
				lp.dimWhenOffset = false;
				continue;
			}
			// Every visible child is forced to exactly the padded size minus its own margins.
			child.measure(MeasureSpec.makeMeasureSpec(innerWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(innerHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
			// The topmost child is the panel; the ones below are uncovered as it slides.
			lp.slideable = i == count - 1 && count > 1;
			lp.dimWhenOffset = !lp.slideable;
			if (lp.slideable) {
				slideableView = child;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int paddingLeft = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = paddingLeft + lp.leftMargin;
			if (lp.slideable) {
				// E.g. width 1080 with no padding or margins gives range 1080, and offset 0.5
				// places the panel's left edge at 540.
				slideRange = width - getPaddingRight() - left;
				left += (int) (slideRange * slideOffset);
			}
			int top = getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Cancelling drops any tracked drag, so a later unlock starts from a fresh gesture.
		if (!canSlide || slideLocked) {
			dragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// The end of a gesture is never intercepted and clears the helper's tracking.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			dragHelper.cancel();
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture may drag again; its start point is kept for the direction test
			// below.
			isUnableToDrag = false;
			initialMotionX = ev.getX();
			initialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float adx = Math.abs(ev.getX() - initialMotionX);
			float ady = Math.abs(ev.getY() - initialMotionY);
			// A gesture that goes more up or down than sideways belongs to the content.
			if (ady > dragHelper.getTouchSlop() && ady > adx) {
				dragHelper.cancel();
				isUnableToDrag = true;
				return false;
			}
			break;
		}
		// Once a gesture has been handed to the content, the rest of it is left alone.
		if (isUnableToDrag) {
			return false;
		}
		// Otherwise ViewDragHelper decides, e.g. after an edge drag or a capture of the panel.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSlide || slideLocked) {
			return super.onTouchEvent(ev);
		}
		// Consumes every event while sliding is allowed, so the helper sees the whole gesture.
		dragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		// True while the helper is still settling the panel, so another frame is requested.
		if (dragHelper.continueSettling(true)) {
			// A settle in progress stops at once when sliding has been disabled.
			if (!canSlide) {
				dragHelper.abort();
				return;
			}
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		// The uncovered child is tinted with the fade colour, less as the panel moves away.
		if (canSlide && lp.dimWhenOffset && slideOffset > 0 && (sliderFadeColor >>> 24) > 0 && slideableView != null) {
			int baseAlpha = (sliderFadeColor & 0xff000000) >>> 24;
			int alpha = (int) (baseAlpha * (1 - slideOffset));
			int save = canvas.save();
			canvas.clipRect(child.getLeft(), child.getTop(), slideableView.getLeft(), child.getBottom());
			// Keeps the fade colour's RGB and replaces only its alpha.
			canvas.drawColor(alpha << 24 | (sliderFadeColor & 0xffffff));
			canvas.restoreToCount(save);
		}
		return result;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The shadow needs a drawable, a panel and at least two children.
		if (shadowDrawable == null || slideableView == null || getChildCount() < 2) {
			return;
		}
		int right = slideableView.getLeft();
		// The shadow is its intrinsic width wide and ends at the panel's left edge, following the
		// panel as it moves.
		int left = right - shadowDrawable.getIntrinsicWidth();
		shadowDrawable.setBounds(left, slideableView.getTop(), right, slideableView.getBottom());
		shadowDrawable.draw(canvas);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins of a MarginLayoutParams source are kept; any other source starts with no
		// margins.
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's LayoutParams pass, so children added with other params get converted
		// through generateLayoutParams.
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * Set in onMeasure; true only for the panel.
		 */
		boolean slideable;
		/**
		 * Set in onMeasure; true for every visible child except the panel, false for GONE ones.
		 */
		boolean dimWhenOffset;
		Paint layerPaint;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}
}
