/*
 * A pager whose pages are the tabs of one tab group. showTab and updateTab look up the tab's group
 * through the UI controller, point the adapter at that group and jump to the tab's index without
 * animation. WebPageChangeListener and WebEndPullListener read the shared controller, group and
 * pulling fields to activate tabs and report flings. Touch interception cancels a move while the
 * current page's web view is still flinging.
 */
package com.veltetor.customviewpager;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veltetor.BrowserWebViewSub;
import com.veltetor.Tab;
import com.veltetor.TabGroup;
import com.veltetor.WebUiController;

public class WebViewPager extends CustomViewPagerInternal {
	final String tag = "WebViewPager";
	WebUiController uiController;
	boolean pulling;
	TabGroup tabGroup;
   private  WebViewPagerAdapter adapter;
   private OnPageChangeListener pageChangeListener;

	public WebViewPager(Context context) {
		// The listener is created before initialize because initialize registers it.
		super(context);
		pageChangeListener=new WebPageChangeListener(this);
		initialize();
	}

	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageChangeListener=new WebPageChangeListener(this);
		initialize();
	}
	
	private void initialize() {
		// This empty group stays in place until showTab or updateTab replaces it with the
		// controller's group.
		tabGroup=new TabGroup();
		setOnPageChangeListener(pageChangeListener);
		setOnEndPullListener(new WebEndPullListener(this));
	}

	public void showTab(Tab t) {
		// Requires setUiController first; each call builds a fresh adapter.
		TabGroup tg= uiController.getTabManager().getTabGroup(t);
		if(tabGroup!=tg){
			tabGroup=tg;
		}
		adapter = new WebViewPagerAdapter(getContext(),
				tabGroup);
		setAdapter(adapter);
		int position = tabGroup.indexOf(t);
		setCurrentPage(position, false);
	}
	
	public void updateTab(Tab t){
		TabGroup tg= uiController.getTabManager().getTabGroup(t);
		if(tabGroup!=tg){
			tabGroup=tg;
		}
		// The adapter is refreshed only when it already shows the tab's group id; otherwise only
		// the tabGroup field changes.
		if (adapter != null && adapter.getTabGroup()!=null && adapter.getTabGroup().getGroupId()==t.getGroupId()) {
			
			adapter.setTabGroup(tg);
			refreshAdapter(adapter);
			int position = tabGroup.indexOf(t);
			setCurrentPage(position, false);
		}
	}
	
	public void goToPreviousPage(){
		int pos=getCurrentItem();
		if(pos>0){
			setCurrentItem(getCurrentItem()-1);
		}
	}
	
	
	public void goToNextPage(){
		int pos=getCurrentItem();
		if( adapter!=null && adapter.getCount()>pos ){
		setCurrentItem(getCurrentItem()+1);
		}
	}
	
	
	public void setUiController(WebUiController controller) {
		this.uiController = controller;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if(Build.VERSION.SDK_INT>9){
			int position=getCurrentItem();
			BrowserWebViewSub cur_webview=null;
			WebViewPagerAdapter adapter =  (WebViewPagerAdapter)getAdapter();
			if(null != adapter){
				// The current page counts as a web view only when the first child of its frame has
				// the simple class name BrowserWebViewSub.
				FrameLayout cur_webview_frame=(FrameLayout)adapter.getTabView(position);
				if(null != cur_webview_frame && cur_webview_frame.getChildCount()>0){
					View child = cur_webview_frame.getChildAt(0);
				    String childClassName = child.getClass().getSimpleName();
				    if(childClassName != null && childClassName.equals("BrowserWebViewSub")){
				    	cur_webview = (BrowserWebViewSub)child;
				    }
				}
			}
			// 网页仍在惯性滚动时取消本次横向拖动
			if(null != cur_webview){
				if(arg0.getAction()==MotionEvent.ACTION_MOVE && cur_webview.getFlingState()){
					// The event is changed in place, so the base pager and any later receiver see
					// a cancel.
					arg0.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onInterceptTouchEvent(arg0);
	}

}
