/*
 * Scroll view whose top region holds a weather panel. Scroll 0 counts as open, and the shadow
 * view's plusheight is the second stop where the navigation content takes over. Releases, flings
 * and click events between the two stops animate the property t (setT) to one stop or the other,
 * and setT records the drawer state. Scroll changes are posted on EventBus as pull, scroll or
 * progress events, and touches over the weather area are also forwarded to the weather view.
 */
package com.veltetor.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.veltetor.event.nav.WeartherClickOpenEvent;
import com.veltetor.event.nav.WeartherPullEvent;
import com.veltetor.event.nav.WeartherScrollEvent;
import com.veltetor.event.weather.ProgressEvent;
import com.veltetor.utils.AppUtils;
import com.veltetor.widget.wearther.ShadowView;
import com.veltetor_news.R;

import de.greenrobot.event.EventBus;

public class HomeNavScrollView extends WebsiteNavScrollView {
	/**
	 * True from a move until the next up event. onScrollChanged uses it to tell finger drags from
	 * animated or flung scrolling.
	 */
	boolean touchActive;
	boolean contentShown;
	private View firstChild;
	private NavOfWeather weatherNav;
	ShadowView weatherShadow;
	/**
	 * Open once the scroll reaches 0 or less, Close once it reaches plusheight; it is set only in
	 * setT.
	 */
	DrawerState scrollState;
	private ObjectAnimator animator; 
	private boolean firstScroll = true;
	public boolean moved = false;
	/**
	 * Distance between the current scroll and plusheight, refreshed on every scroll change.
	 */
	private int moveOffset = 0;
	/**
	 * When set, the next settle toward 0 runs for 1500 ms, and the next untouched scroll change
	 * reports plusheight; each use clears it.
	 */
	private boolean openWeatherPending = false;
	int lastFlingVelocity = 0;
	float touchDownY = 0;
	public HomeNavScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeNavScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeNavScrollView(Context context) {
		super(context);
	}
	
	private void postScrollChanged(int mScrollY) {
		EventBus.getDefault().post(new WeartherPullEvent(mScrollY));
	}
	
	private void postScrollOffset(int offsetY) {
		EventBus.getDefault().post(new WeartherPullEvent(offsetY));
	}
	
	/**
	 * The velocity is not used; the stop is chosen only from scrollState.
	 */
	public void settleScroll(float velocity){
		if(this.isWeatherOpen()){
			animateToWeather(velocity);
		}else{
			animateToTop(velocity);
		}
	}
	
	public boolean isWeatherOpen(){
		return scrollState == DrawerState.Open;
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
		if(getChildCount() > 0){
			firstChild = getChildAt(0);
		}
	}
	
	public void animateShadowHeight() {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		// Starts one pixel short of plusheight so the animator produces a real change and setT
		// runs, snapping to plusheight after a 100 ms delay.
		animator = ObjectAnimator.ofInt(this, "t", new int[] {
				weatherShadow.getPlusheight() - 1, weatherShadow.getPlusheight() });
		animator.setInterpolator(new LinearInterpolator());
		
		animator.addListener(new HomeNavCloseAnimListenerThird(this));
		animator.setDuration(10);
		animator.setStartDelay(100);
		animator.start();
	}
	
	/**
	 * Animates toward plusheight unless an animation is already running. Example with plusheight
	 * 600 at scroll 0: the distance of 600 exceeds half (300), so the duration is 200 + 300 * 200
	 * / 300 = 400 ms. Within half the distance it is a flat 200 ms.
	 */
	public void animateToWeather(float velocity) {	
		if(weatherNav != null){
			weatherNav.trackWeatherSwitch(false);
		}
		if (animator == null || !animator.isRunning()) {
			animator = ObjectAnimator.ofInt(this, "t", new int[] { getScrollY(), weatherShadow.getPlusheight() });
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addListener(new HomeNavCloseAnimListener(this));
			if (Math.abs(weatherShadow.getPlusheight() - getScrollY()) < weatherShadow.getPlusheight() / 2) {
				animator.setDuration(200);
			} else {
				animator.setDuration(200 + (Math.abs(weatherShadow.getPlusheight() - getScrollY()) - weatherShadow.getPlusheight() / 2) * 200 / (weatherShadow.getPlusheight() / 2));
			}
			animator.start();
		}
	}
	
	/**
	 * Animates toward 0, replacing a running animation when pull is disabled. Durations are 200 ms
	 * from a negative scroll, 250 ms within half of plusheight, and 1500 ms once if
	 * openWeatherPending. Otherwise it is 250 plus the excess over half scaled to 200 ms:
	 * plusheight 600 at scroll 450 gives 250 + 150 * 200 / 300 = 350 ms.
	 */
	public void animateToTop(float velocity) {
		if(weatherNav != null){
			weatherNav.trackWeatherSwitch(true);
		}
		
		if (animator == null || !animator.isRunning() || !weatherNav.isPullEnabled()) {
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
			animator = ObjectAnimator.ofInt(this, "t", new int[] { getScrollY(), 0 });
			animator.setInterpolator(new OvershootInterpolator());
			animator.addListener(new HomeNavOpenAnimListener(this));
			if(getScrollY() < 0){
				animator.setDuration(200);
			}else{
				if (Math.abs(getScrollY()) < weatherShadow.getPlusheight() / 2) {
					animator.setDuration(250);
				} else if (openWeatherPending) {
					animator.setDuration(1500);
					openWeatherPending = false;
				} else {
					int duration = 250 + (Math.abs(this.getScrollY()) - weatherShadow.getPlusheight() / 2) * 200 / (weatherShadow.getPlusheight() / 2);
					animator.setDuration(duration);
				}
			}
			animator.start();
		}
	}
	
	@Override
	public void fling(int velocityY) {
		lastFlingVelocity = velocityY;
		if (getChildCount() > 0) {
			int height = getHeight() - getPaddingBottom() - getPaddingTop();
			int bottom = getChildAt(0).getHeight();
			// Short of plusheight, a fling never runs freely. Positive velocity animates to
			// plusheight and negative velocity back to 0, with the duration taken from distance
			// over speed. Example: plusheight 600, scroll 100 and velocity 2500 give 500 * 1000 /
			// 2500 = 200 ms.
			if (getScrollY() < weatherShadow.getPlusheight()){
				if (velocityY > 0){
					int duration = Math.max(200, Math.abs((weatherShadow.getPlusheight() - getScrollY()) * 1000 / velocityY));
					scrollToWeatherDelayed(duration);
				}else{
					int duration = Math.max(300, Math.abs(getScrollY() * 1000 / velocityY));
					scrollBackWithOvershoot(duration);
				}
			}else if(getScrollY() == weatherShadow.getPlusheight() && velocityY < 0 && !weatherNav.isPullEnabled()){
				return;
			}else{
				scroller.setInterpolator(null);
				// Past plusheight this is an ordinary fling. It is limited to 0 through the child
				// height minus the padded viewport, with 70 px of vertical overscroll.
				scroller.fling(getScrollX(), this.getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0, bottom - height), 0, 70);
				invalidate();
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(firstChild == null){
			return super.dispatchTouchEvent(ev);
		}
		// While part of the weather area is on screen, touches whose content y falls inside it
		// also go to the weather view. Normal dispatch still runs, so both see the same event.
		if(getScrollY() < weatherShadow.getHeight()){
			if(ev.getY() + getScrollY() <= weatherShadow.getHeight()){	// 天气卡片范围
				weatherNav.dispatchTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
		
	}
	
	public void scrollToWeatherDelayed(int duration) {
		if (this.weatherNav != null) {
			this.weatherNav.trackWeatherSwitch(false);
		}
		if (animator == null || !animator.isRunning()) {
			animator = ObjectAnimator.ofInt(this, "t", new int[] { getScrollY(), weatherShadow.getPlusheight() });
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new HomeNavCloseAnimListenerAlt(this));
			// Whatever duration the caller computes, the animation runs for at most 300 ms.
			animator.setDuration(Math.min(duration, 300));
			animator.start();
		}
	}
	
	public void scrollBackWithOvershoot(int duration) {
		if (this.weatherNav != null) {
			this.weatherNav.trackWeatherSwitch(true);
		}
		if (this.animator == null || !this.animator.isRunning() || !weatherNav.isPullEnabled()) {
			// From a non-negative scroll, the animation passes through -70 before settling at 0,
			// an overshoot above the top. From a negative scroll it returns straight to 0. Either
			// way it runs for at most 350 ms.
			if (this.getScrollY() < 0) {
				animator = ObjectAnimator.ofInt(this, "t", new int[] { getScrollY(), 0 });
			}else{
				animator = ObjectAnimator.ofInt(this, "t", new int[] { getScrollY(), -70, 0 });
			}
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addListener(new HomeNavOpenAnimListenerAlt(this));
			animator.setDuration(Math.min(duration, 350));
			animator.start();
		}
	}
	
	public int getOrignMoveY() {
		return moveOffset;
	}
	
	/**
	 * Falls back to a fixed dp value, converted to pixels, until the shadow view has been found.
	 */
	public int getPlusHeight() {
		return weatherShadow != null ? weatherShadow.getPlusheight()
				: AppUtils.dip2px(getContext(), -627.0F);
	}
	
	/**
	 * Invoked by EventBus through the method name registered in onAttachedToWindow. With the
	 * scroll at most plusheight it animates to 0. Between plusheight and the shadow height it
	 * animates to plusheight, and further down it does nothing.
	 */
	public void getWeartherClickOpenEvent(WeartherClickOpenEvent e) {
		if (getScrollY() <= weatherShadow.getPlusheight()) {
			animateToTop(0);
		} else if (getScrollY() < weatherShadow.getHeight()) {
			animateToWeather(0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		  EventBus.getDefault().register(this,"getWeartherClickOpenEvent", WeartherClickOpenEvent.class);
		super.onAttachedToWindow();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE
				|| orientation == Configuration.ORIENTATION_PORTRAIT) {
			// After a rotation, a scroll stuck between the two stops is snapped to plusheight.
			if (this.getScrollY() > 0
					&& this.getScrollY() < weatherShadow.getPlusheight()) {
				animateShadowHeight();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with the registration in onAttachedToWindow, so a detached view receives no more
		// events.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(getChildCount()>0){
			firstChild = this.getChildAt(0);			
		}
		weatherShadow = (ShadowView)findViewById(R.id.weather_shadow);
		NavScrollLayoutListener listener = new NavScrollLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(weatherShadow != null){
			moveOffset = Math.abs(weatherShadow.getPlusheight() - t);
		}
		// The first change only reports its position, whatever the direction.
		if(firstScroll){									// 初始化
			postScrollChanged(t);
			firstScroll = false;
		}else {
			if(t <= weatherShadow.getPlusheight()){
				if(touchActive){
					// While dragging with pull disabled, crossing from plusheight or beyond into
					// the weather range pins the scroll at plusheight.
					if(!weatherNav.isPullEnabled() && oldt >= weatherShadow.getPlusheight()){
						scrollTo(0, weatherShadow.getPlusheight());
						postScrollChanged( t == weatherShadow.getPlusheight() ? weatherShadow.getPlusheight() : t);
						return;
					}
					postScrollChanged(t);
				}else{
					// This early return, like the others below, skips super.onScrollChanged.
					if(openWeatherPending){
						postScrollChanged( weatherShadow.getPlusheight());
						openWeatherPending = false;
						return;
					}
					// Crossing plusheight in either direction without a finger pins the scroll at
					// plusheight and reports plusheight. Downward crossings also post a
					// WeartherScrollEvent.
					if(t > oldt){
						if((t >= weatherShadow.getPlusheight() && oldt < weatherShadow.getPlusheight()) || 
								(t > weatherShadow.getPlusheight() && oldt <= weatherShadow.getPlusheight())){ // 向上滑动
							scrollTo(0, weatherShadow.getPlusheight());
							postScrollChanged( t != weatherShadow.getPlusheight() ? weatherShadow.getPlusheight() : t);
							return;
						}
						postScrollChanged(t);
					}else if(t < oldt){
						
						if((oldt > weatherShadow.getPlusheight() && t <= weatherShadow.getPlusheight()) || 
								(oldt >= weatherShadow.getPlusheight() && t < weatherShadow.getPlusheight())){
							// 向下滑动
							scrollTo(0, weatherShadow.getPlusheight());
							int y = t != weatherShadow.getPlusheight() ? weatherShadow.getPlusheight() : t;
							EventBus.getDefault().post(new  WeartherScrollEvent(weatherShadow.getPlusheight()));
							postScrollChanged( y);
							return;
						}
						postScrollChanged( t );
					}
				}
			}else {
				EventBus.getDefault().post(new  WeartherScrollEvent(t));			// 向上滑动的时候将天气界面滑走

				// In landscape, crossing the scroll range posts a progress of 0 when passing
				// beyond it and 1.0 when coming back.
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					if(t > getScrollRange() && oldt <= getScrollRange()){
						EventBus.getDefault().post(new  ProgressEvent(1, 0));
					}else if(t <= getScrollRange() && oldt > getScrollRange()){
						EventBus.getDefault().post(new  ProgressEvent(1, 1.0f));
					}
				}
			}
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@SuppressLint("Recycle")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch stops a running settle animation so the finger takes over.
		if(animator != null && animator.isRunning()){
			animator.cancel();
		}
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(!scroller.isFinished()){
				scroller.abortAnimation();
			}
			touchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			touchActive = false;
			if(velocityTracker != null ){
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int initialVelocity = (int)velocityTracker.getYVelocity(activePointerId);
				// Fast flings, rests at 0 and scrolls at or beyond plusheight keep the default
				// handling, while slow releases in between settle by halves. Example with
				// plusheight 600: 299 goes to 0, 301 goes to plusheight, and exactly 300 lets
				// settleScroll decide from scrollState.
				if(Math.abs(initialVelocity) > minimumVelocity || getScrollY() >= weatherShadow.getPlusheight() || getScrollY() == 0){
					return super.onTouchEvent(ev);
				}
				if(getScrollY() < weatherShadow.getPlusheight() / 2){
					animateToTop(0);
					return true;
				}else if(getScrollY() > weatherShadow.getPlusheight() / 2){
					animateToWeather(0);
					return true;
				}
				settleScroll(0);
				return true;
			}
			// Without a velocity tracker the same halves rule applies, but only strictly between 0
			// and plusheight.
			if(getScrollY() < weatherShadow.getPlusheight() &&  getScrollY() != 0){
				if(getScrollY() < weatherShadow.getPlusheight() / 2){
					animateToTop(0);
					return true;
				}else if(getScrollY() > weatherShadow.getPlusheight() / 2){
					animateToWeather(0);
					return true;
				}
				settleScroll(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchActive = true;
			// Parked at plusheight with pull disabled, a downward finger move is consumed so the
			// weather panel cannot be pulled open, and touchDownY follows the finger.
			if(getScrollY() == weatherShadow.getPlusheight()){
				float y = ev.getY();
				if(y > touchDownY && !weatherNav.isPullEnabled()){
					touchDownY = y;
					return true;
				}
			}
			moved = true;
			touchDownY = ev.getY();
			if(!moved){
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public boolean isNavShowing() {
		return contentShown;
	}

	public void setIsOpenWeather(boolean flag) {
		openWeatherPending = flag;
	}
	
	/**
	 * Setter for the t property animated by the ObjectAnimators above. A negative scroll is also
	 * reported as a pull offset. Between 0 and plusheight the drawer state is left unchanged.
	 */
	public void setT(int mScrollY){
		scrollTo(0, mScrollY);	
		if(mScrollY < 0){
			postScrollOffset(mScrollY);
		}
		if(getScrollY() >= weatherShadow.getPlusheight()){
			scrollState = DrawerState.Close;
		} 
		if(getScrollY() <= 0){
			scrollState = DrawerState.Open;
		}
	}
	
	public void setWeartherView(NavOfWeather nav){
		this.weatherNav = nav;
	}
}
