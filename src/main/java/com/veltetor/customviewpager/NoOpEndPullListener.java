/*
 * Empty end-pull callbacks, so subclasses override only the events they need, as the home and web
 * listeners do.
 */
package com.veltetor.customviewpager;

/**
 * A no-op implementation of {@link OnEndPullListener}.
 *
 */
public class NoOpEndPullListener implements OnEndPullListener {

	@Override
	public void onPullStart(float arg0) {	
		
	}

	 @Override
	    public void onPullRelease(int arg0) {

	    }

	    @Override
	    public void onPull(float arg0) {

	    }
}
