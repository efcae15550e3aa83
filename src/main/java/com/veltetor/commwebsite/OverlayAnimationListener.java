/*
 * Finishes the tile-open effect. When the scale-and-fade ends, it posts removal of the fragment's
 * overlay, opens the URL in the content host, and clears the clone's animation.
 */
package com.veltetor.commwebsite;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.veltetor.NavigationPanel;

class OverlayAnimationListener implements Animation.AnimationListener {
	final CommendFragment owner;
	final NavigationPanel contentHost;
	final String url;
	final FrameLayout overlay;

	OverlayAnimationListener(CommendFragment owner, NavigationPanel contentHost,
			final String url, FrameLayout overlay) {
		this.owner = owner;
		this.contentHost = contentHost;
		this.url = url;
		this.overlay = overlay;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Handler handler = new Handler();
		// new Handler() binds to the current thread's looper, so the removal runs after this
		// callback returns instead of during it.
		handler.post(new RemoveOverlayTask(this));
		this.contentHost.setupNewsContentPage(url);
		overlay.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
