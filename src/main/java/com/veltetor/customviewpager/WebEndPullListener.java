/*
 * Marks the web pager as pulling when an end pull starts, and on a release beyond 2000 in either
 * direction hands a fling to the controller.
 */
package com.veltetor.customviewpager;

import com.veltetor.Controller;

class WebEndPullListener extends NoOpEndPullListener {
	final WebViewPager pager;

	WebEndPullListener(WebViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPullRelease(int arg0) {
		if (pager.pulling ) {
			if(Math.abs(arg0)>2000){
				((Controller)pager.uiController).handlePagerFling();
			}
		}
		pager.pulling = false;
	}

	@Override
	public void onPullStart(float arg0) {
		if (!pager.pulling) {
			pager.pulling = true;
		}
	}

}
