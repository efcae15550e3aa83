/*
 * When the web pager selects a page, hides the soft keyboard and makes the tab at that index of
 * the pager's tab group the active tab.
 */
package com.veltetor.customviewpager;

import com.veltetor.Tab;
import com.veltetor.utils.AppUtils;

import java.util.ArrayList;

class WebPageChangeListener extends NoOpPageChangeListener{
	final WebViewPager pager;
	
	WebPageChangeListener(WebViewPager pager){
		this.pager=pager;
	}
	@Override
	public void onPageSelected(int arg0) {
    	if(null != pager.uiController){
	    	if(null != pager.uiController.getActivity()) {
				AppUtils.hideSoftInput(pager.uiController.getActivity());
			}
	    if (pager.uiController != null
				&& null != pager.tabGroup) {
			ArrayList<Tab> list = pager.tabGroup.getTabs();
			// An index beyond the group's tabs is ignored; the switch is prepared before the tab
			// is activated, and the change is announced afterwards.
			if (list.size() > arg0) {
				Tab Tab = list.get(arg0);
				pager.uiController.getBrowserUi().prepareTabSwitch();
				pager.uiController.setActiveTab(Tab);
				pager.uiController.onActiveTabChanged();
			}
		}
    }
}
}
