/*
 * Tracks an end pull on the home pager through the pager's shared pulling flag and, on a strong
 * release, asks the browser controller to handle a fling.
 */
package com.veltetor.customviewpager;

class HomeEndPullListener extends NoOpEndPullListener
{
	final HomeViewPager pager;

	HomeEndPullListener(HomeViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onPull(float arg0)
	{
		if (!pager.pulling)
		{
			pager.pulling = true;
		}

	}

	@Override
	public void onPullRelease(int arg0)
	{
		if (pager.pulling)
		{
			// Only a release value beyond 2000 in either direction counts, and the flag is cleared
			// afterwards whatever happened.
			if (Math.abs(arg0) > 2000) {
				if (pager.uiController != null)
					pager.uiController.handleFling(false);

			}
		}
		pager.pulling = false;
	}

}
