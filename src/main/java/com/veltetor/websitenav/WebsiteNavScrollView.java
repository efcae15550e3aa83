/*
 * Extends the home scroll view with lazy loading and a pinned sticky view. The addView overloads
 * and every onLayout collect descendants whose String tag contains "lazyinit" into lazyViews.
 * onScrollChanged then asks each such NavBaseView to load its content once its top comes within
 * screenHeight. When stickyView is set, dispatchDraw paints it over the children at the scroll
 * position plus stickyOffset. dispatchTouchEvent and onTouchEvent shift the coordinates of touches
 * that land on it, so the real view below receives them.
 */
package com.veltetor.websitenav;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.veltetor.common.widget.ScrollViewForHome;
import com.veltetor.utils.AppUtils;
import com.veltetor.websitenav.instead.NavBaseView;
import com.veltetor.widget.ContextWrapperEdgeEffect;

import java.util.ArrayList;
import java.util.Iterator;

public class WebsiteNavScrollView extends ScrollViewForHome {
    /**
     * Filled by collectLazyViews and emptied by rescanLazyViews. It is created in the constructor,
     * so addView can append to it from the start.
     */
    private ArrayList<View> lazyViews;
    /**
     * Added to getScrollY() when placing stickyView in dispatchDraw, when hit-testing it, and when
     * shifting touches onto it.
     */
    float stickyOffset;
    /**
     * The view drawn pinned over the content. When it is null, dispatchDraw skips the sticky
     * drawing and dispatchTouchEvent never sets touchingSticky.
     */
    View stickyView;

    /**
     * Added to the left padding to give the horizontal position at which dispatchDraw paints
     * stickyView.
     */
    private int stickyLeftOffset;
    /**
     * Only stored and returned by its setter and getter. No method here reads it.
     */
    private int originalScrollY;
    /**
     * Set true on each ACTION_DOWN and kept true only while the gesture's points stay inside the
     * sticky hit area. Once it turns false, it stays false until the next down.
     */
    private boolean touchingSticky;
    private boolean clipToPadding;
    /**
     * True after any setClipToPadding call. After that, onLayout no longer forces clipToPadding to
     * true.
     */
    private boolean clipToPaddingSet;
    /**
     * Starts true. onTouchEvent clears it on a down and sets it again on an up or a cancel.
     */
    private boolean touchEnabled;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 构造函数，获取上下文
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private Context context;
    public WebsiteNavScrollView(Context context) {
        this(context, null);
    }

    public WebsiteNavScrollView(Context context, AttributeSet paramAttributeSet) {
        this(context, paramAttributeSet, 16842880);
    }

    public WebsiteNavScrollView(Context context, AttributeSet paramAttributeSet,
            int paramInt) {
        super(context, paramAttributeSet, 16842880);
        touchEnabled = true;
        this.context = context;
        // lazyViews must exist before any addView call, since every overload appends to it.
        initLazyViews();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display height in pixels is stored in a static field, so the most recently
        // constructed instance sets the threshold that every instance uses in
        // loadLazyViewsInRange.
        screenHeight = wm.getDefaultDisplay().getHeight();
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 获取view距最左边的位置(左起坐标-左)
    /////////////////////////////////////////////////////////////////////////////////////////////////
    int getLeftOffset(View paramView) {
        // Gives the x of the view's left edge in the content child's coordinates. For example, a
        // view at left 10 inside a row at left 20 that sits directly in getChildAt(0) gives 30.
        // paramView must lie under getChildAt(0), or the walk runs past it.
        int i = paramView.getLeft();
        // 循环直到父view为根view(getChildAt(0))
        // 循环内容为累加各级父view的左坐标
        // 然后使paramView成为其父view
        while (paramView.getParent() != getChildAt(0)) {
            paramView = (View) paramView.getParent();
            i += paramView.getLeft();
        }
        return i;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 清除sticky
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void clearSticky() {
        // dispatchDraw leaves a "-hastransparancy" view transparent after each paint, so releasing
        // it restores full opacity. An untagged view yields "null" from getTagString and does not
        // match.
        if (getTagString(stickyView).contains("-hastransparancy")) {
            makeOpaque(stickyView);
        }
        stickyView = null;
        // Drops any pending post of hideStickyRunnable, so it does not run after the sticky view
        // has been released.
        removeCallbacks(hideStickyRunnable);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 获取view距最顶部的距离(上起坐标-top)
    /////////////////////////////////////////////////////////////////////////////////////////////////
    int getTopOffset(View paramView) {
        // Unlike the left, right and bottom variants, this one accepts null and returns 0. It also
        // stops at a missing parent or a missing content child. For example, a view at top 40
        // inside a container at top 100 under getChildAt(0) gives 140.
        int i;
        if (paramView == null) {
            i = 0;
        }
        else {
            i = paramView.getTop();
            while (true) {
                if (paramView.getParent() == null) {
                    break;
                }
                if (getChildAt(0) == null) {
                    break;
                }
                if (paramView.getParent() == getChildAt(0)) {
                    break;
                }
                paramView = (View) paramView.getParent();
                if (paramView != null) {
                    i += paramView.getTop();
                }
            }
        }
        return i;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // sticky相关
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void rescanLazyViews() {
        // Runs on every layout. Any sticky view is released first, then lazyViews is rebuilt from
        // the content child, so views added or removed since the last pass are reflected.
        if (stickyView != null) {
            clearSticky();
        }
        lazyViews.clear();
        collectLazyViews(getChildAt(0));
        invalidate();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 获取view距最右边的位置(左起坐标-右)
    /////////////////////////////////////////////////////////////////////////////////////////////////
    int getRightOffset(View paramView) {
        // Sums getRight() up the tree to below the content child. For example, a view with right
        // 50 in a row with right 300 gives 350. dispatchTouchEvent uses this value as the right
        // limit of the sticky hit area.
        int i = paramView.getRight();
        while (paramView.getParent() != getChildAt(0)) {
            paramView = (View) paramView.getParent();
            i += paramView.getRight();
        }
        return i;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 获取view距最底部的距离(上起坐标-bottom)
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private int getBottomOffset(View paramView) {
        // Same upward walk as getLeftOffset, but it sums getBottom(). It has the same requirement
        // that paramView lies under getChildAt(0).
        int i = paramView.getBottom();
        while (paramView.getParent() != getChildAt(0)) {
            paramView = (View) paramView.getParent();
            i += paramView.getBottom();
        }
        return i;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 搜集lazyView,存入lazyViews中
    // 所搜集的view满足如下2个条件：
    //      (1)tag为String类型
    //      (2)tag名中包含lazyinit
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void collectLazyViews(View paramView) {

        // 判断传入的paramView是否为ViewGroup或其子类
        if ((paramView instanceof ViewGroup)) {
            // A child whose tag matches is added, and its subtree is not searched further. Only
            // non-matching ViewGroups are descended into. For example, a tagged LinearLayout
            // holding a tagged TextView adds just the LinearLayout.
            int j = 0;
            ViewGroup group = (ViewGroup) paramView; // 获取这个ViewGroup(保留有所有子view)
            // 遍历子view
            while (true) {
                // 遍历完当前组内的所有view则结束
                if (j >= group.getChildCount()) {
                    break;
                }
                // getTagString turns a null tag into "null" and any other tag into its toString(),
                // so children with non-String tags are checked without a cast.
                String str = getTagString(group.getChildAt(j));
                if ((str != null) && (str.contains("lazyinit"))) {
                    lazyViews.add(group.getChildAt(j)); // tag中包含lazyinit的，直接加入数组
                }
                else if ((group.getChildAt(j) instanceof ViewGroup)) { // 对于是ViewGroup类型的，递归调用
                    collectLazyViews(group.getChildAt(j));
                }
                j++;
            }
            return;
        }
        // Reached only when paramView itself is not a ViewGroup, such as a leaf passed to addView.
        // Here the tag is cast to String, so such a view must carry a String tag or none.
        String str = (String) paramView.getTag();
        if ((str != null) && (str.contains("lazyinit")))
            lazyViews.add(paramView);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // 把传入view的tag转换成String,并返回
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private String getTagString(View paramView) {
        // String.valueOf never returns null, so callers can call contains() on the result without
        // a null check.
        return String.valueOf(paramView.getTag());
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // view不透明度设置为0.0f，即设置为透明
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void makeTransparent(View paramView) {
        // From API 11 the alpha property is set directly. Older releases get a zero-length
        // AlphaAnimation with fillAfter, which keeps the view drawn at alpha 0 after it ends.
        if (Build.VERSION.SDK_INT >= 11)
            paramView.setAlpha(0.0F);
        else {
            AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            localAlphaAnimation.setDuration(0L);
            localAlphaAnimation.setFillAfter(true);
            paramView.startAnimation(localAlphaAnimation);
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // view不透明度设置为1.0f，即设置为不透明
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void makeOpaque(View paramView) {
        // Mirror of makeTransparent with alpha 1. dispatchDraw calls it just before painting a
        // "-hastransparancy" sticky view, and calls makeTransparent right after.
        if (Build.VERSION.SDK_INT >= 11)
            paramView.setAlpha(1.0F);
        else {
            AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            localAlphaAnimation.setDuration(0L);
            localAlphaAnimation.setFillAfter(true);
            paramView.startAnimation(localAlphaAnimation);
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////


    //////////////////////////////////////////////////////////////////////////////////////////////
    // 各种重写
    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // 重写addView
    // collectLazyViews
    ///////////////////////////////////////////////////////////////////////////
    public void addView(View paramView) {
        // Each addView overload scans the added view, so its lazy-init descendants are registered
        // at once instead of waiting for the next layout to rebuild the list.
        super.addView(paramView);
        collectLazyViews(paramView);
    }
    public void addView(View paramView, int paramInt) {
        super.addView(paramView, paramInt);
        collectLazyViews(paramView);
    }
    public void addView(View paramView, int paramInt1, int paramInt2) {
        super.addView(paramView, paramInt1, paramInt2);
        collectLazyViews(paramView);
    }
    public void addView(View paramView, int paramInt, ViewGroup.LayoutParams paramLayoutParams) {
        super.addView(paramView, paramInt, paramLayoutParams);
        collectLazyViews(paramView);
    }
    public void addView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.addView(paramView, paramLayoutParams);
        collectLazyViews(paramView);
    }
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 初始化lazyViews
     */
    public void initLazyViews() {
        // Replaces the list with a new empty one. A later call drops every registered view until
        // the next addView or layout.
        lazyViews = new ArrayList<View>();
    }
    /**
     * 获取touchEnabled
     * @return 返回touchEnabled
     */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    // 重写dispatchDraw
    //////////////////////////////////////////////////////////////////////////////////////////////
    protected void dispatchDraw(Canvas paramCanvas) {
        // Children are drawn first, so the sticky view is painted on top of the scrolled content.
        super.dispatchDraw(paramCanvas);
        if (stickyView != null) {
            paramCanvas.save();
            // The canvas is moved to the current scroll position plus stickyOffset, so the sticky
            // view stays at a fixed place in the viewport. For example, scrollY 500, stickyOffset
            // 0 and paddingTop 8 with clipToPadding give a y translation of 508.
            float f1 = getPaddingLeft() + stickyLeftOffset;
            float f2 = getScrollY();
            if (clipToPadding)
                paramCanvas.translate(f1, getPaddingTop() + (f2 + stickyOffset));
            else
                paramCanvas.translate(f1, f2 + stickyOffset);
            // With clipToPadding, the clip starts at -stickyOffset, which is the padded top edge
            // of the viewport. Otherwise it covers exactly the sticky view's height below the
            // translation.
            if (clipToPadding)
                paramCanvas.clipRect(0.0F, -stickyOffset, getWidth(),
                        stickyView.getHeight());
            else
                paramCanvas.clipRect(0.0F, 0.0F, getWidth(), stickyView.getHeight());
            // A "-hastransparancy" view stays transparent where it sits in the layout. It is made
            // opaque only for this paint and then hidden again.
            if (getTagString(stickyView).contains("-hastransparancy")) {
                makeOpaque(stickyView);
                stickyView.draw(paramCanvas);
                makeTransparent(stickyView);
            }
            else {
                stickyView.draw(paramCanvas);
            }
            paramCanvas.restore();
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////////
    // 重写dispatchTouchEvent
    //////////////////////////////////////////////////////////////////////////////////////////////
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // Action 0 is ACTION_DOWN. Each new gesture starts as a possible sticky touch, and the
        // checks below narrow it.
        if (paramMotionEvent.getAction() == 0)
            this.touchingSticky = true;
        if (touchingSticky) {
            if (stickyView != null)
                this.touchingSticky = true;
            else
                this.touchingSticky = false;
            if (this.touchingSticky) {
                // The hit area runs from the top of this view down to the sticky height plus
                // stickyOffset, between the view's left and right offsets. For example, with
                // height 60, stickyOffset 0 and x limits 0 to 720, a touch at x 300, y 50 is
                // routed to the sticky view, but one at y 70 is not.
                if ((paramMotionEvent.getY() <= this.stickyView.getHeight() + this.stickyOffset)
                    && ((paramMotionEvent.getX() >= getLeftOffset(this.stickyView)) && (paramMotionEvent
                            .getX() <= getRightOffset(this.stickyView)))) {
                    this.touchingSticky = true;
                } else
                    this.touchingSticky = false;
            }
        } else if (this.stickyView == null) {
            this.touchingSticky = false;
        }
        if (touchingSticky == true) {
            // The shift is -(scrollY + stickyOffset - sticky top). Once the scroll view adds
            // scrollY when dispatching to children, the point lands on the sticky view's real
            // place in the content. For example, with scrollY 800, stickyOffset 0 and top 300, a
            // touch at y 30 becomes -470, then 330, which is 30 pixels into the view.
            int i = getScrollY();
            float f1 = 0.0F;
            float f2 = i + this.stickyOffset;
            float f3 = getTopOffset(this.stickyView);
            f2 -= f3;
            f3 = -1.0F * f2;
            paramMotionEvent.offsetLocation(f1, f3);
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    // 延迟加载视图
    //      对搜集到的lazyViews进行判断，
    //      若为NavBaseView类型，尚未加载内容，且其顶部已进入屏幕高度范围内,则调用其updateContent()函数
    //////////////////////////////////////////////////////////////////////////////////////////////
    public void loadLazyViewsInRange() {
        // Views that have already scrolled above the viewport give a negative distance and also
        // qualify. For example, a top offset of 2000 with scrollY 900 gives 1100, which loads on a
        // 1280-pixel-high screen but not on an 800-pixel one.
        Iterator<View> localIterator = lazyViews.iterator();
        while (true) {
            if (localIterator.hasNext()) {
                View vp = (View) localIterator.next();
                if (vp != null) {
                    if (vp instanceof NavBaseView) {
                        if (!((NavBaseView) vp).contentLoaded) {
                            int j = getTopOffset(vp) - getScrollY();
                            // With clipToPadding the distance is used as is. Otherwise the top
                            // padding is added before comparing, so the view must come that much
                            // higher to load.
                            if (clipToPadding == true) {
                                j += 0;
                            }
                            else {
                                j += getPaddingTop();
                            }
                            if (j <= screenHeight) {
                                ((NavBaseView) vp).updateContent();
                            }
                        }
                    }
                }
            }
            else {
                break;
            }
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    // getOriginalScrollY()
    //////////////////////////////////////////////////////////////////////////////////////////////
    public int getOriginalScrollY() {
        return originalScrollY;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    // 重写onLayout
    //////////////////////////////////////////////////////////////////////////////////////////////
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        // An explicit setClipToPadding call survives layouts. Without one, clipToPadding is forced
        // to true here.
        if (!this.clipToPaddingSet)
            this.clipToPadding = true;
        // Rebuilding on every layout keeps lazyViews in step with the tree, but it also releases
        // any sticky view each time.
        rescanLazyViews();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    // 重写onScrollChanged
    //      调用了loadLazyViewsInRange()
    //////////////////////////////////////////////////////////////////////////////////////////////
    protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // Every scroll step re-checks the lazy list, so a view is asked to load as soon as its top
        // comes within range.
        loadLazyViewsInRange();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // 重写onTouchEvent
    //////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Adds back the shift that dispatchTouchEvent applied. This view receives the same shifted
        // event when no child takes it, so its own scrolling works in viewport coordinates again.
        if (this.touchingSticky) {
            float f1 = 0.0F;
            float f2 = getScrollY() + this.stickyOffset;
            float f3 = getTopOffset(this.stickyView);
            f2 -= f3;
            paramMotionEvent.offsetLocation(f1, f2);
        }
        // Values 1 and 3 are ACTION_UP and ACTION_CANCEL. A down clears touchEnabled, so a
        // synthetic down is sent to the parent only when a gesture's first event here is not a
        // down, as when the scroll view takes over a drag from a child.
        if (paramMotionEvent.getAction() == 0)
            this.touchEnabled = false;
        if (this.touchEnabled) {
            // obtain copies the event, so changing the action to down leaves the real event
            // untouched.
            MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent);
            localMotionEvent.setAction(0);
            super.onTouchEvent(localMotionEvent);
            this.touchEnabled = false;
        }
        int i = paramMotionEvent.getAction();
        if ((i == 1) || (i == 3))
            this.touchEnabled = true;
        // Every touch event hides the soft keyboard. The cast requires this view's context to be
        // an Activity.
        AppUtils.hideSoftInput((Activity) context);
        return super.onTouchEvent(paramMotionEvent);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // setClipToPadding
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public void setClipToPadding(boolean paramBoolean) {
        // Records the caller's choice. onLayout then stops forcing clipToPadding to true, and
        // dispatchDraw and loadLazyViewsInRange use this value.
        super.setClipToPadding(paramBoolean);
        this.clipToPadding = paramBoolean;
        this.clipToPaddingSet = true;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // setEdgeEffectColor
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public void setEdgeEffectColor(int paramInt) {
        ((ContextWrapperEdgeEffect) getContext()).setEdgeColor(paramInt);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // setOriginalScrollY
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public void setOriginalScrollY(int paramInt) {
        this.originalScrollY = paramInt;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    // 重写End
    //////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////////
    // 变量 Start
    //////////////////////////////////////////////////////////////////////////////////////////////
    // 屏幕高度
    private static int screenHeight;
    /**
     * One instance per view. clearSticky removes any pending post of it.
     */
    private final Runnable hideStickyRunnable = new ScrollInvalidateRunnable(this);

}
