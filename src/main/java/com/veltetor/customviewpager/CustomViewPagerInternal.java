/*
 * Keeps a sorted list of instantiated pages around currentItem, builds and destroys them through
 * the adapter in populate, and places each child at its page offset times the client width, so
 * scrollX alone decides what shows. onInterceptTouchEvent decides whether to drag, to leave the
 * gesture to a scrollable child or to give it up. performDrag then follows the finger, and on
 * release determineTargetPage picks a page that setCurrentItemInternal reaches with a Scroller
 * settle driven by computeScroll. completeScroll ends a settle and posts endScrollRunnable to trim
 * the pages. Until the first layout, page changes are only recorded, and onLayout applies the
 * scroll.
 */
package com.veltetor.customviewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The package's own pager: pages come from a support PagerAdapter, are swiped horizontally and
 * settle on a page; a pull past either end is reported to an OnEndPullListener.
 */
public class CustomViewPagerInternal extends ViewGroup {
	/**
	 * Values passed to onPageScrollStateChanged.
	 */
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * Upper bound in milliseconds for any settle scroll.
	 */
	private static final int MAX_SETTLE_DURATION = 600;
	/**
	 * Density-independent values; initViewPager scales both fling minimums by density.
	 */
	private static final int MIN_DISTANCE_FOR_FLING = 25;
	private static final int MIN_FLING_VELOCITY = 400;
	private static final int INVALID_POINTER = -1;

	private static final Comparator<ItemInfo> COMPARATOR = new ItemPositionComparator();
	private static final Interpolator INTERPOLATOR = new EaseOutQuinticInterpolator();

	/**
	 * Pages now instantiated, sorted by position again after every change.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

	PagerAdapter pagerAdapter;
	int currentItem;

	/**
	 * Saved page and adapter state held until an adapter arrives; -1 means nothing is pending.
	 */
	private int restoredCurItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredClassLoader;

	private Scroller scroller;
	private AdapterDataObserver observer;
	private int offscreenPageLimit = 1;
	/**
	 * Scroll bounds in page widths: calculatePageOffsets sets firstOffset to 0 and lastOffset to
	 * the offset at which the last page fills the view.
	 */
	private float firstOffset = -Float.MAX_VALUE;
	private float lastOffset = Float.MAX_VALUE;

	/**
	 * While true, pages the adapter adds during onMeasure join without requesting another layout.
	 */
	private boolean inLayout;
	/**
	 * True until the first layout after attach or an adapter change; until then page changes only
	 * record currentItem and leave the scroll to onLayout.
	 */
	private boolean firstLayout = true;
	private boolean canScroll = true;
	private boolean isBeingDragged;
	private boolean isUnableToDrag;
	/**
	 * True while a drag is past either end; the next release sends onPullRelease once.
	 */
	private boolean pulling;
	/**
	 * True only for the duration of a smooth setCurrentItemInternal, so populate keeps the pages
	 * now on screen.
	 */
	private boolean keepShownPages;
	private int touchSlop;
	private float lastMotionX;
	private float lastMotionY;
	private float initialMotionX;
	private int activePointerId = INVALID_POINTER;
	private VelocityTracker velocityTracker;
	private int minimumVelocity;
	private int maximumVelocity;
	private int flingDistance;
	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * Runs after a settle, so pages outside the new range are dropped once the scroll has stopped.
	 */
	private final Runnable endScrollRunnable = new Runnable() {
		public void run() {
			populate();
		}
	};

	private OnPageChangeListener pageChangeListener;
	private OnEndPullListener endPullListener;

	public CustomViewPagerInternal(Context context) {
		super(context);
		initViewPager();
	}

	public CustomViewPagerInternal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewPager();
	}

	private void initViewPager() {
		setWillNotDraw(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		Context context = getContext();
		scroller = new Scroller(context, INTERPOLATOR);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = configuration.getScaledPagingTouchSlop();
		// At density 2, for example, a fling needs 800 px/s and 50 px of travel.
		minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
		ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		firstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		scroller.abortAnimation();
		super.onDetachedFromWindow();
	}

	private void setScrollState(int newState) {
		if (scrollState == newState) {
			return;
		}
		scrollState = newState;
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(newState);
		}
	}

	public void setAdapter(PagerAdapter adapter) {
		changeAdapter(adapter, false);
	}

	/**
	 * Takes the adapter again after its data was replaced: every page is rebuilt and the current
	 * position is kept.
	 */
	public void refreshAdapter(PagerAdapter adapter) {
		changeAdapter(adapter, true);
	}

	private void changeAdapter(PagerAdapter adapter, boolean keepPosition) {
		// All of the old adapter's pages are destroyed inside one start/finish update pair before
		// the new adapter is used.
		if (pagerAdapter != null) {
			pagerAdapter.unregisterDataSetObserver(observer);
			pagerAdapter.startUpdate(this);
			for (int i = 0; i < items.size(); i++) {
				ItemInfo ii = items.get(i);
				pagerAdapter.destroyItem(this, ii.position, ii.item);
			}
			pagerAdapter.finishUpdate(this);
			items.clear();
			removeAllViews();
			// refreshAdapter keeps currentItem and the scroll, so the rebuilt pages come back in
			// the same place.
			if (!keepPosition) {
				currentItem = 0;
				scrollTo(0, 0);
			}
		}
		pagerAdapter = adapter;
		if (pagerAdapter != null) {
			if (observer == null) {
				observer = new AdapterDataObserver(this);
			}
			pagerAdapter.registerDataSetObserver(observer);
			// wasFirstLayout tells whether a layout is already pending; if none is, the pages are
			// built at once instead.
			boolean wasFirstLayout = firstLayout;
			firstLayout = true;
			// A state waiting from onRestoreInstanceState takes priority over the kept position.
			if (restoredCurItem >= 0) {
				pagerAdapter.restoreState(restoredAdapterState, restoredClassLoader);
				setCurrentItemInternal(restoredCurItem, false, true, 0);
				restoredCurItem = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			} else if (keepPosition) {
				setCurrentItemInternal(currentItem, false, true, 0);
			} else if (!wasFirstLayout) {
				populate();
			} else {
				requestLayout();
			}
		}
	}

	public PagerAdapter getAdapter() {
		return pagerAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		// Before the first layout the jump is never animated, as there is nothing to scroll yet.
		setCurrentItemInternal(item, !firstLayout, false, 0);
	}

	public void setCurrentPage(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, smoothScroll, false, 0);
	}

	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		// With no pages there is nothing to select, and currentItem is left as it is.
		if (pagerAdapter == null || pagerAdapter.getCount() <= 0) {
			return;
		}
		// always forces the work even for the same page; it is passed after data, adapter and
		// state changes.
		if (!always && currentItem == item && items.size() != 0) {
			return;
		}
		// Out-of-range items are clamped: 7 with 5 pages becomes 4, and -2 becomes 0.
		if (item < 0) {
			item = 0;
		} else if (item >= pagerAdapter.getCount()) {
			item = pagerAdapter.getCount() - 1;
		}
		boolean dispatchSelected = currentItem != item;
		// Before the first layout the page is only recorded and reported; onLayout scrolls to it
		// later.
		if (firstLayout) {
			currentItem = item;
			if (dispatchSelected && pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
			requestLayout();
		} else {
			// keepShownPages is on only around populate, so the pages visible now survive while
			// the smooth scroll passes over them.
			keepShownPages = smoothScroll;
			populate(item);
			keepShownPages = false;
			scrollToItem(item, smoothScroll, velocity, dispatchSelected);
		}
	}

	private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
		ItemInfo info = infoForPosition(item);
		int destX = 0;
		if (info != null) {
			// The target scroll is the page's offset in client widths, clamped to the scroll
			// bounds: offset 2 in a 1000 px client gives 2000. A page not instantiated gives 0.
			destX = (int) (getClientWidth() * Math.max(firstOffset, Math.min(info.offset, lastOffset)));
		}
		// onPageSelected is sent before the scroll starts, not when it ends.
		if (dispatchSelected && pageChangeListener != null) {
			pageChangeListener.onPageSelected(item);
		}
		if (smoothScroll) {
			smoothScrollTo(destX, velocity);
		} else {
			// A settle still running is finished first, so it cannot move the view after the jump.
			completeScroll(false);
			scrollTo(destX, 0);
			pageScrolled(destX);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnEndPullListener(OnEndPullListener listener) {
		endPullListener = listener;
	}

	/**
	 * false stops the pager from taking touches, so its pages keep them and no swipe happens.
	 */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setOffscreenPageLimit(int limit) {
		if (limit < 1) {
			limit = 1;
		}
		if (limit != offscreenPageLimit) {
			offscreenPageLimit = limit;
			populate();
		}
	}

	private int getClientWidth() {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
	}

	private void smoothScrollTo(int x, int velocity) {
		if (getChildCount() == 0) {
			return;
		}
		int sx = getScrollX();
		int dx = x - sx;
		// Already at the target: the settle is just finished and the pages refreshed.
		if (dx == 0) {
			completeScroll(false);
			populate();
			setScrollState(SCROLL_STATE_IDLE);
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		int width = getClientWidth();
		int halfWidth = width / 2;
		// With a velocity, the duration is four times the time the eased distance takes at that
		// speed; otherwise it is 100 ms plus 100 ms per client width. Example: dx 500 in a 1000 px
		// client gives distance 500, so 150 ms without velocity, and 1000 ms capped to 600 at 2000
		// px/s.
		float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / Math.max(1, width));
		float distance = halfWidth + halfWidth * (float) Math.sin((distanceRatio - 0.5f) * 0.3f * Math.PI / 2.0f);
		int duration;
		velocity = Math.abs(velocity);
		if (velocity > 0) {
			duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
		} else {
			duration = (int) ((Math.abs(dx) / (float) Math.max(1, width) + 1) * 100);
		}
		duration = Math.min(duration, MAX_SETTLE_DURATION);
		scroller.startScroll(sx, 0, dx, 0, duration);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private ItemInfo addNewItem(int position) {
		ItemInfo ii = new ItemInfo();
		ii.position = position;
		ii.item = pagerAdapter.instantiateItem(this, position);
		// The page's width share is read here and refreshed again in calculatePageOffsets.
		ii.widthFactor = pagerAdapter.getPageWidth(position);
		items.add(ii);
		return ii;
	}

	void dataSetChanged() {
		int adapterCount = pagerAdapter.getCount();
		// Populate is also needed when fewer pages are held than the window allows (2 × limit + 1,
		// so 3 for limit 1) and the adapter has more.
		boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < adapterCount;
		int newCurrItem = currentItem;
		boolean isUpdating = false;
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			// The adapter reports each page as unchanged, removed (POSITION_NONE) or moved to a
			// new position.
			int newPos = pagerAdapter.getItemPosition(ii.item);
			if (newPos == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			if (newPos == PagerAdapter.POSITION_NONE) {
				// i steps back because the list shifted left under the removal.
				items.remove(i);
				i--;
				if (!isUpdating) {
					pagerAdapter.startUpdate(this);
					isUpdating = true;
				}
				pagerAdapter.destroyItem(this, ii.position, ii.item);
				needPopulate = true;
				if (currentItem == ii.position) {
					// When the current page is removed, the pager stays at the same index, clamped
					// to the new count: current 4 with 4 pages left becomes 3.
					newCurrItem = Math.max(0, Math.min(currentItem, adapterCount - 1));
				}
				continue;
			}
			if (ii.position != newPos) {
				if (ii.position == currentItem) {
					newCurrItem = newPos;
				}
				ii.position = newPos;
				needPopulate = true;
			}
		}
		if (isUpdating) {
			pagerAdapter.finishUpdate(this);
		}
		// Positions may have moved, so the list is sorted again before anything looks it up by
		// order.
		Collections.sort(items, COMPARATOR);
		// A currentItem past the new count also forces a reselect, which clamps it.
		if (needPopulate || currentItem >= adapterCount) {
			setCurrentItemInternal(newCurrItem, false, true, 0);
			requestLayout();
		}
	}

	void populate() {
		populate(currentItem);
	}

	void populate(int newCurrentItem) {
		currentItem = newCurrentItem;
		// currentItem is set even when no pages can be built yet, so the next populate uses it.
		if (pagerAdapter == null || getWindowToken() == null) {
			return;
		}
		int count = pagerAdapter.getCount();
		pagerAdapter.startUpdate(this);
		// The pages kept are currentItem ± offscreenPageLimit, clamped to the adapter: current 0,
		// limit 1 and 5 pages give 0..1.
		int start = Math.max(0, currentItem - offscreenPageLimit);
		int end = Math.min(count - 1, currentItem + offscreenPageLimit);
		int shown = -1;
		// shown is the page at the left edge of the view and shown + 1 the one beside it; with
		// full-width pages, scrollX 1500 in a 1000 px client keeps pages 1 and 2.
		if ((keepShownPages || scrollState == SCROLL_STATE_SETTLING) && getClientWidth() > 0) {
			// Keeps the pages now on screen, so a smooth scroll toward a far page starts from them.
			shown = (int) (getScrollX() / (float) getClientWidth());
		}
		// Walks backward so removals do not shift entries not yet visited.
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			if ((ii.position < start || ii.position > end) && (shown < 0 || (ii.position != shown && ii.position != shown + 1))) {
				items.remove(i);
				pagerAdapter.destroyItem(this, ii.position, ii.item);
			}
		}
		for (int pos = start; pos <= end; pos++) {
			if (infoForPosition(pos) == null) {
				addNewItem(pos);
			}
		}
		// The pages on screen are also built if missing, bounded by the adapter count; the loop is
		// skipped when shown is -1.
		for (int pos = shown; shown >= 0 && pos <= shown + 1 && pos < count; pos++) {
			if (infoForPosition(pos) == null) {
				addNewItem(pos);
			}
		}
		Collections.sort(items, COMPARATOR);
		calculatePageOffsets(count);
		ItemInfo curInfo = infoForPosition(currentItem);
		// setPrimaryItem gets null when the current page is not instantiated.
		pagerAdapter.setPrimaryItem(this, currentItem, curInfo != null ? curInfo.item : null);
		pagerAdapter.finishUpdate(this);
	}

	private void calculatePageOffsets(int count) {
		float offset = 0;
		int index = 0;
		// Offsets add up every page's width share, including pages not instantiated: factors 1,
		// 0.5, 1 give offsets 0, 1, 1.5 and lastOffset 1.5.
		for (int pos = 0; pos < count; pos++) {
			float widthFactor = pagerAdapter.getPageWidth(pos);
			// Relies on items being sorted by position, so they match in a single pass.
			if (index < items.size() && items.get(index).position == pos) {
				ItemInfo ii = items.get(index);
				ii.offset = offset;
				ii.widthFactor = widthFactor;
				index++;
			}
			if (pos == count - 1) {
				lastOffset = offset + widthFactor - 1;
			}
			offset += widthFactor;
		}
		firstOffset = 0;
		if (count == 0) {
			lastOffset = 0;
		}
	}

	ItemInfo infoForChild(View child) {
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			if (pagerAdapter.isViewFromObject(child, ii.item)) {
				return ii;
			}
		}
		return null;
	}

	ItemInfo infoForPosition(int position) {
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// During onMeasure children are added without requestLayout, as a layout is already under
		// way.
		if (inLayout) {
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidth = getClientWidth();
		int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		inLayout = true;
		// Pages are built during measure, so the children exist before they are measured and laid
		// out.
		populate();
		inLayout = false;
		int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				ItemInfo ii = pagerAdapter != null ? infoForChild(child) : null;
				float widthFactor = ii != null ? ii.widthFactor : 1f;
				// Each child gets its share of the client width and the full client height; a view
				// not matched to a page gets the full width.
				child.measure(MeasureSpec.makeMeasureSpec((int) (childWidth * widthFactor), MeasureSpec.EXACTLY), heightSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change moves the pages: any settle is dropped, and the scroll jumps to the
		// current page's place at the new width.
		if (w != oldw) {
			scroller.abortAnimation();
			ItemInfo ii = infoForPosition(currentItem);
			int width = w - getPaddingLeft() - getPaddingRight();
			scrollTo(ii != null ? (int) (Math.min(ii.offset, lastOffset) * width) : 0, getScrollY());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int childWidth = getClientWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ItemInfo ii = pagerAdapter != null ? infoForChild(child) : null;
			// Each page is placed at its offset times the client width; scrolling moves the view,
			// not the children.
			int left = paddingLeft + (ii != null ? (int) (childWidth * ii.offset) : 0);
			child.layout(left, paddingTop, left + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
		}
		// The first layout performs the deferred scroll to currentItem without reporting the
		// selection again.
		if (firstLayout) {
			scrollToItem(currentItem, false, 0, false);
		}
		firstLayout = false;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's position and asks for another frame until the
		// scroller finishes; a settling pager is then completed.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int x = scroller.getCurrX();
			if (oldX != x) {
				scrollTo(x, getScrollY());
				pageScrolled(x);
			}
			ViewCompat.postInvalidateOnAnimation(this);
			return;
		}
		if (scrollState == SCROLL_STATE_SETTLING) {
			completeScroll(true);
		}
	}

	private void pageScrolled(int xpos) {
		if (items.size() == 0 || pageChangeListener == null) {
			return;
		}
		int width = getClientWidth();
		if (width <= 0) {
			return;
		}
		ItemInfo ii = infoForCurrentScrollPosition();
		// The fraction of the found page scrolled past: scrollX 1300, width 1000, page offset 1
		// and factor 1 give page 1 and 0.3.
		float pageOffset = ((float) xpos / width - ii.offset) / ii.widthFactor;
		pageChangeListener.onPageScrolled(ii.position, pageOffset, (int) (pageOffset * width * ii.widthFactor));
	}

	private void completeScroll(boolean postEvents) {
		// Does nothing unless a settle is running; a settle jumps to its end and goes idle.
		boolean wasSettling = scrollState == SCROLL_STATE_SETTLING;
		if (wasSettling) {
			scroller.abortAnimation();
			int oldX = getScrollX();
			int x = scroller.getFinalX();
			if (oldX != x) {
				scrollTo(x, getScrollY());
				pageScrolled(x);
			}
			setScrollState(SCROLL_STATE_IDLE);
			if (postEvents) {
				// Runs after the current frame, as this may be called while drawing.
				ViewCompat.postOnAnimation(this, endScrollRunnable);
			}
		}
	}

	private ItemInfo infoForCurrentScrollPosition() {
		if (items.isEmpty()) {
			return null;
		}
		int width = getClientWidth();
		float scrollOffset = width > 0 ? (float) getScrollX() / width : 0;
		// Returns the last page whose offset is at or before the scroll position, or the first
		// page when the scroll is before all of them.
		ItemInfo last = items.get(0);
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			if (scrollOffset < ii.offset) {
				break;
			}
			last = ii;
		}
		return last;
	}

	/**
	 * Whether a child under (x, y) can itself scroll by dx, in which case the pager leaves the
	 * touch to it.
	 */
	private boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Children are tried top-most first, with the coordinates moved into each child's space,
		// the group's scroll included.
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
						&& canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}
		// -dx asks whether the view can scroll against the finger, the way its content would move;
		// checkV false leaves out the pager itself.
		return checkV && ViewCompat.canScrollHorizontally(v, -dx);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// The gesture is over, so the drag state is dropped and the touch goes on to the children.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN) {
			// Once decided, later events are claimed or passed on without further checks until the
			// next down.
			if (isBeingDragged) {
				return true;
			}
			if (isUnableToDrag) {
				return false;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			if (activePointerId == INVALID_POINTER) {
				break;
			}
			int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex < 0) {
				break;
			}
			float x = ev.getX(pointerIndex);
			float dx = x - lastMotionX;
			float xDiff = Math.abs(dx);
			float y = ev.getY(pointerIndex);
			float yDiff = Math.abs(y - lastMotionY);
			// A child that can scroll that way gets the gesture, and the pager stops trying for
			// the rest of it.
			if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
				lastMotionX = x;
				lastMotionY = y;
				isUnableToDrag = true;
				return false;
			}
			// The horizontal move must pass touchSlop and be more than twice the vertical one:
			// with slop 16 and dx 30, dy 14 starts a drag and dy 16 does not.
			if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
				isBeingDragged = true;
				requestParentDisallowInterceptTouchEvent(true);
				setScrollState(SCROLL_STATE_DRAGGING);
				// lastMotionX moves to the slop boundary, so the page does not jump by the slop
				// distance.
				lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
				lastMotionY = y;
			} else if (yDiff > touchSlop) {
				isUnableToDrag = true;
			}
			if (isBeingDragged) {
				performDrag(x);
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			lastMotionX = initialMotionX = ev.getX();
			lastMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			isUnableToDrag = false;
			scroller.computeScrollOffset();
			// A touch during a settle far from its end catches the pages and drags them; near the
			// end the settle is finished instead.
			if (scrollState == SCROLL_STATE_SETTLING && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > touchSlop) {
				scroller.abortAnimation();
				isBeingDragged = true;
				requestParentDisallowInterceptTouchEvent(true);
				setScrollState(SCROLL_STATE_DRAGGING);
			} else {
				completeScroll(false);
				isBeingDragged = false;
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		// Every intercepted event feeds the velocity tracker, so a drag started here has its
		// history.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		// A down on a screen edge is left alone.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return false;
		}
		if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			// A down that reaches onTouchEvent stops any settle and refreshes the pages around
			// currentItem.
			populate();
			lastMotionX = initialMotionX = ev.getX();
			lastMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE: {
			int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex < 0) {
				break;
			}
			float x = ev.getX(pointerIndex);
			if (!isBeingDragged) {
				float xDiff = Math.abs(x - lastMotionX);
				float yDiff = Math.abs(ev.getY(pointerIndex) - lastMotionY);
				// Here the horizontal move only has to exceed the vertical one, not double it as
				// in onInterceptTouchEvent.
				if (xDiff > touchSlop && xDiff > yDiff) {
					isBeingDragged = true;
					requestParentDisallowInterceptTouchEvent(true);
					lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
					setScrollState(SCROLL_STATE_DRAGGING);
				}
			}
			if (isBeingDragged) {
				performDrag(x);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			// Without pages there is nothing to settle on, so the drag just ends.
			if (isBeingDragged && items.isEmpty()) {
				endDrag();
			} else if (isBeingDragged) {
				// The velocity is in pixels per second, capped at maximumVelocity.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
				// The end-pull listener gets the release velocity once per pull.
				if (pulling) {
					pulling = false;
					if (endPullListener != null) {
						endPullListener.onPullRelease(initialVelocity);
					}
				}
				int width = getClientWidth();
				int scrollX = getScrollX();
				ItemInfo ii = infoForCurrentScrollPosition();
				float pageOffset = width > 0 ? ((float) scrollX / width - ii.offset) / ii.widthFactor : 0;
				int pointerIndex = ev.findPointerIndex(activePointerId);
				float x = pointerIndex >= 0 ? ev.getX(pointerIndex) : lastMotionX;
				int totalDelta = (int) (x - initialMotionX);
				// The target depends on the page at the left edge, how far past it the scroll is,
				// the fling speed and the total finger travel.
				int nextPage = determineTargetPage(ii.position, pageOffset, initialVelocity, totalDelta);
				setCurrentItemInternal(nextPage, true, true, initialVelocity);
				endDrag();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				if (pulling) {
					pulling = false;
					if (endPullListener != null) {
						endPullListener.onPullRelease(0);
					}
				}
				// A cancel returns to the current page with no velocity.
				scrollToItem(currentItem, true, 0, false);
				endDrag();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A new finger becomes the one followed.
			int index = ev.getActionIndex();
			lastMotionX = ev.getX(index);
			activePointerId = ev.getPointerId(index);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			int index = ev.findPointerIndex(activePointerId);
			if (index >= 0) {
				lastMotionX = ev.getX(index);
			}
			break;
		}
		// While scrolling is allowed and pages exist, every event is consumed.
		return true;
	}

	private void requestParentDisallowInterceptTouchEvent(boolean disallow) {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/**
	 * Moves the pages with the finger; past the first or last page the pages stay put and the
	 * overshoot goes to the end-pull listener.
	 */
	private void performDrag(float x) {
		float deltaX = lastMotionX - x;
		lastMotionX = x;
		float scrollX = getScrollX() + deltaX;
		int width = getClientWidth();
		// The bounds in pixels come from the offset range: width 1000 and lastOffset 4 allow
		// scrollX 0..4000.
		float leftBound = width * firstOffset;
		float rightBound = width * lastOffset;
		if (scrollX < leftBound || scrollX > rightBound) {
			// over is negative past the start and positive past the end; onPullStart is sent only
			// at the first overshoot of a pull.
			float over = scrollX < leftBound ? scrollX - leftBound : scrollX - rightBound;
			if (endPullListener != null) {
				if (!pulling) {
					endPullListener.onPullStart(over);
				}
				endPullListener.onPull(over);
			}
			pulling = true;
			scrollX = scrollX < leftBound ? leftBound : rightBound;
		}
		// The fraction lost when scrollX is cut to int goes back into lastMotionX, so slow drags
		// keep their movement.
		lastMotionX += scrollX - (int) scrollX;
		scrollTo((int) scrollX, getScrollY());
		pageScrolled((int) scrollX);
	}

	private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
		int targetPage;
		if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
			// A fling that is both far and fast enough goes by direction: a positive velocity
			// (finger moving right) keeps the page at the left edge and a negative one takes the
			// next, so page 2 at 0.3 flung left goes to 3.
			targetPage = velocity > 0 ? currentPage : currentPage + 1;
		} else {
			// Otherwise 0.4 of a page decides: page 2 at 0.4 gives 3.0, so 3, and at 0.39 it gives
			// 2.99, so 2.
			targetPage = (int) (currentPage + pageOffset + 0.6f);
		}
		if (items.size() > 0) {
			// The target is kept within the pages now instantiated.
			targetPage = Math.max(items.get(0).position, Math.min(targetPage, items.get(items.size() - 1).position));
		}
		return targetPage;
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int pointerIndex = ev.getActionIndex();
		if (ev.getPointerId(pointerIndex) == activePointerId) {
			// The other of the first two pointers takes over, and the velocity history restarts
			// because it belonged to the lifted finger.
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionX = ev.getX(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	private void endDrag() {
		isBeingDragged = false;
		isUnableToDrag = false;
		activePointerId = INVALID_POINTER;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		// A settle that the release has started keeps its SETTLING state.
		if (scrollState == SCROLL_STATE_DRAGGING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = currentItem;
		if (pagerAdapter != null) {
			ss.adapterState = pagerAdapter.saveState();
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// With an adapter present the state is applied now; otherwise it waits in the restored
		// fields for changeAdapter.
		if (pagerAdapter != null) {
			pagerAdapter.restoreState(ss.adapterState, ss.loader);
			setCurrentItemInternal(ss.position, false, true, 0);
		} else {
			restoredCurItem = ss.position;
			restoredAdapterState = ss.adapterState;
			restoredClassLoader = ss.loader;
		}
	}

	/**
	 * Saved current page and the adapter's own state.
	 */
	public static class SavedState extends BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// A null loader falls back to this class's loader for reading the adapter state.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written in the order the parcel constructor reads: position, then adapter state.
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
