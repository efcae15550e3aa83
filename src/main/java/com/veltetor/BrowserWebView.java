/*
 * Platform WebView whose back navigation can skip pages listed in ignoredUrls. Touch dispatch can
 * be cut off by a ModeCondition, and below API 11 its zoom buttons are hidden. URLs enter the list
 * through addIgnoredUrl or recordCurrentUrl. canGoBack and goBack check the entry just behind the
 * current one and, when it is listed, walk further back with findBackIndex. The list is cleared at
 * construction and in destroy.
 */
package com.veltetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.veltetor.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BrowserWebView extends WebView {
	ModeCondition touchInterceptor;
	String tag = "BrowserWebView";
	/**
	 * Screen coordinates of the latest touch, stored in onTouchEvent before the event is handled.
	 */
	public float lastRawX = 0;
	public float lastRawY = 0;
	private WebChromeClient chromeClient;
	/**
	 * Only stored and returned here; callers set it through setFlingState.
	 */
	private boolean flinging=false;

	public BrowserWebView(Context context) {
		this(context, null);
	}

	public BrowserWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public BrowserWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors end here, so every instance gets the zoom and over-scroll setup.
		setZoomControlGone(this);
		setOverScrollIfSupported();
		setChildrenDrawingCacheEnabled(false);
		setDrawingCacheEnabled(false);
		// Field initializers run before this body, so the list already exists when it is cleared.
		ignoredUrls.clear();
	}

	@SuppressLint("NewApi")
	private void setOverScrollIfSupported() {
		// OVER_SCROLL_NEVER exists from API 9, so older versions skip the call.
		if (AppUtils.getSdkVersion() >= 9)
			setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private void getEmbeddedTitleBar() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setCustomTouchInterface(ModeCondition sTouchInterceptor) {
		touchInterceptor = sTouchInterceptor;
	}

	@Override
	public boolean showContextMenuForChild(View original) {
		// Returns false without asking the parent, so a child's context-menu request stops at this
		// view.
		return false;
	}
	
	public void setFlingState(boolean state) {
		flinging = state;
	}
	
	public boolean getFlingState() {
		return flinging;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);		
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		lastRawX = e.getRawX();
		lastRawY = e.getRawY();
		// Focus is requested on every touch. Any exception from the platform handler is printed
		// and the event is reported as consumed.
		try {
			if (!isFocused())
				requestFocus();
			return super.onTouchEvent(e);
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While an interceptor reports isBrowserModeActive, every touch is refused before reaching
		// children or onTouchEvent.
		if (touchInterceptor == null) {
			return super.dispatchTouchEvent(ev);
		} else {
			if (touchInterceptor.isBrowserModeActive())
				return false;
			else
				return super.dispatchTouchEvent(ev);
		}
	}

	public void setZoomControlGone(View view) {
		// Below API 11 only, this swaps the private zoom-controller field for one whose controls
		// are GONE, and falls back to clearing a private settings flag if the field is missing.
		// From API 11 the factory uses setDisplayZoomControls instead.
		if (AppUtils.getSdkVersion() < 11) {
			Field zoomControlRealField;
			try {
				zoomControlRealField = WebView.class.getDeclaredField("mZoomButtonsController");
				zoomControlRealField.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						view);
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					zoomControlRealField.set(view, mZoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				setZoomControlGoneOnHighSdkVersion(((WebView) view).getSettings());
			}
		}
	}

	private void setZoomControlGoneOnHighSdkVersion(WebSettings settings) {
		try {
			// Any reflection failure is printed and ignored, leaving the zoom controls as they
			// were.
			Field zoomControlRealField = WebSettings.class.getDeclaredField("mDisplayZoomControls");
			zoomControlRealField.setAccessible(true);
			try {
				zoomControlRealField.set(settings, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Kept because the platform getWebChromeClient exists only from API 26; the override
		// returns the stored client on every level.
		this.chromeClient = client;
		super.setWebChromeClient(client);
	}
	
	@Override
	public WebChromeClient getWebChromeClient() {
		return this.chromeClient;
	}

	/**
	 * Holds no duplicates, because both adders check contains first; matching is exact string
	 * equality.
	 */
	private List<String> ignoredUrls = new ArrayList<String>();

	/**
	 * Walks backwards recursively while backUrl, the URL at index i, is ignored, and returns the
	 * first index whose URL is not ignored, or -1 at 0. Example: URLs [a, b, c, d], current 3,
	 * with b and c ignored: i=2 (c) leads to i=1 (b), then i=0, which returns -1.
	 */
	public int findBackIndex(String backUrl, WebBackForwardList list, int i) {
		if (i <= 0) {
			return -1;
		} else if (i > 0) {
			if (ignoredUrls.contains(backUrl)) {
				return findBackIndex(list.getItemAtIndex(i - 1).getUrl(), list, i - 1);
			}
		}
		return i;
	}

	public boolean isPreviousUrlIgnored() {
		WebBackForwardList list = copyBackForwardList();
		int i = list.getCurrentIndex();
		// At index 0 there is no entry behind, so the answer is false.
		if (i <= 0)
			return false;
		String backUrl = list.getItemAtIndex(i - 1).getUrl();
		if (ignoredUrls.contains(backUrl)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean addIgnoredUrl(String url) {
		if (!TextUtils.isEmpty(url) && !ignoredUrls.contains(url)) {
			ignoredUrls.add(url);
			return true;
		}
		return false;
	}

	/**
	 * 检查是否有回退页
	 * */
	public boolean hasBackPage() {
		// 获取所有历史记录
		WebBackForwardList list = copyBackForwardList();
		// 要回退的下标
		int start = list.getCurrentIndex() - 1;
		// From canGoBack this runs only after isPreviousUrlIgnored returned true, which means the
		// current index is at least 1.
		int backIndex = start;
		String backUrl = list.getItemAtIndex(start).getUrl();
		backIndex = findBackIndex(backUrl, list, start);
		// 没有找到合适的回退页
		if (backIndex == -1) {
			return false;
		} else
			return true;
	}

	/**
	 * 查找回退的页面。调用之前必须保证时间存在回退页
	 */
	public void goBackSkippingIgnored() {
		// 获取所有历史记录
		WebBackForwardList list = copyBackForwardList();
		// 要回退的下标
		int start = list.getCurrentIndex() - 1;
		int backIndex = start;
		String backUrl = list.getItemAtIndex(start).getUrl();
		// Example: current 4 and backIndex 1 give -3, three steps back.
		backIndex = findBackIndex(backUrl, list, start);
		// goBackOrForward 需要相对当前位置的步数
		if (backIndex != -1)
			goBackOrForward(backIndex - list.getCurrentIndex());
		else
			goBackOrForward(backIndex);
	}

	@Override
	public boolean canGoBack() {
		// When the entry behind is ignored, the answer comes from the skipping search instead of
		// the platform history.
		if (isPreviousUrlIgnored()) {
			return hasBackPage();
		} else {
			return super.canGoBack();
		}
	}

	@Override
	public void goBack() {
		if (isPreviousUrlIgnored())
			goBackSkippingIgnored();
		else
			super.goBack();
	}

	public boolean recordCurrentUrl() {
		// 记录当前url以便返回重定向页
		if (getHitTestResult() == null) {
			// A URL already in the list is not added again, but the method still returns true.
			if (!ignoredUrls.contains(getUrl())) {
				ignoredUrls.add(getUrl());
			}
			return true;
		}
		return false;
	}

	@Override
	public void destroy() {
		// The parent must be a FrameLayout for the cast. That frame is detached from its own
		// parent before the list is cleared and the platform destroy runs.
		FrameLayout af = (FrameLayout) this.getParent();
		if (af != null) {
			ViewGroup frameView = (ViewGroup) af.getParent();
			if (frameView != null) {
				frameView.removeView(af);
			}
		}
		ignoredUrls.clear();
		super.destroy();
	}

}
