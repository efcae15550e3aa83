/*
 * Serves a fixed list of views as pages. instantiateItem adds the view at a position to the pager
 * and returns that same view, so identity in isViewFromObject matches a page to its object.
 * destroyItem removes it again.
 */
package com.veltetor.customviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
		
		private List<View> views;
		
		public HomeViewPagerAdapter(List<View> pages) {
			views = pages;
		}
		
		public void destroyItem(View origin, int position, Object object) {
			((CustomViewPagerInternal) origin).removeView(views.get(position));
		}

		
		public int getCount() {
			return views != null ? views.size() : 0;
		}
		
		public int getItemPosition(Object object) {
		
			return super.getItemPosition(object);
		}
		
		public Object instantiateItem(View origin, int position) {
			((CustomViewPagerInternal) origin).addView(views.get(position));		
			return views.get(position);
		}

		
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	
}
