/*
 * Turns a tab group into pager pages. Each page is the tab's content frame, and that frame is also
 * the object returned for the page, so isViewFromObject compares by identity. instantiateItem and
 * destroyItem add and remove frames on the WebViewPager they are given; they return null or do
 * nothing when the group, tab or frame is missing. No adapter state is saved or restored, and
 * setTabGroup lets the pager swap groups in place.
 */
package com.veltetor.customviewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetor.TabGroup;
import com.veltetor.utils.LogUtils;

/**
 * 
 *
 *         自定义CustomViewPager adapter tab转成view pager adapter
 * 
 */

public class WebViewPagerAdapter extends PagerAdapter {
	final String tag = "CustomViewPagerAdapter";
	private Context context;
	private TabGroup tabGroup;

	public WebViewPagerAdapter(Context context,TabGroup group) {
		this.context = context;
		tabGroup=group;
	}

	public View getTabView(int arg0){
        // Indexes outside 0 to count - 1, such as -1, give null.
        if(arg0 > -1 && arg0 < tabGroup.getTabCount()){
        	return tabGroup.getTabs().get(arg0).getContentFrame();
        }else{
        	return null;
        }
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		if (tabGroup == null  || tabGroup.getTabs()==null
				|| tabGroup.getTabs().size()<=position || tabGroup.getTabs().get(position) == null  || tabGroup.getTabs().get(position).getContentFrame() == null ){            
			return;
		}

		WebViewPager pager = ((WebViewPager) collection);
		pager.removeView(tabGroup.getTabs().get(position).getContentFrame());
		LogUtils.debug(tag, "destroyItem 成功:"+position);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return tabGroup != null ? tabGroup.getTabCount() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	
	public TabGroup getTabGroup() {
		return tabGroup;
	}

	public void setTabGroup(TabGroup tabGroup) {
		this.tabGroup = tabGroup;
	}

	@Override
	public Object instantiateItem(View arg0, int position) {
		LogUtils.debug(tag, "instantiateItem:"+position);
		FrameLayout frame = null;
		if (tabGroup == null  || tabGroup.getTabs()==null
				|| tabGroup.getTabs().size()<=position || tabGroup.getTabs().get(position) == null  || tabGroup.getTabs().get(position).getContentFrame() == null ){            
			return frame;
		}
		frame=tabGroup.getTabs().get(position).getContentFrame();
		// A frame that is still attached elsewhere is detached first, because an Android view can
		// belong to only one parent at a time.
		ViewGroup parent = (ViewGroup) frame
				.getParent();
		if (parent != null) {
			parent.removeView(frame);
		}
		WebViewPager pager = ((WebViewPager) arg0);
		pager.addView(frame);
		return frame;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps nothing across a restore, which matches the empty restoreState.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
