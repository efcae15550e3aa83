/*
 * Turns spring values into the menu's motion and finishes each transition.
 */
package com.veltetor.menu;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

// Spring动画监听
class SpringListener implements com.facebook.rebound.SpringListener {

	final MenuPopupView popup;

	SpringListener(MenuPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {
		// 不需要
	}

	/**
	 * Resting at 0 means fully open, so the download count is refreshed. Any other resting value
	 * at once sends the message that makes the menu invisible.
	 */
	@Override
	public void onSpringAtRest(com.facebook.rebound.Spring spring) {
		if (popup.spring.getCurrentValue() == 0) {
			int activeDownloads = DownloadUtils.countActiveDownloads(popup.activity);
			popup.mainMenuView.setDownloadCount(activeDownloads);
		} else {
			popup.hideHandler.removeMessages(0);
			popup.hideHandler.sendEmptyMessage(0);
		}
		popup.isAnimating = false;
	}

	@Override
	public void onSpringActivate(com.facebook.rebound.Spring spring) {
		popup.isAnimating = true;
	}

	@Override
	public void onSpringUpdate(com.facebook.rebound.Spring spring) {
		// 平移动画
		float translationYVar = (float) popup.spring.getCurrentValue();
		// With min 60 and max 500, a spring value of 0.5 gives 440 × 0.5 + 60 = 280; shadow alpha
		// runs from 1 when open to 0 when hidden.
		float value = (popup.maxTranslateY - popup.minTranslateY) * translationYVar
				+ popup.minTranslateY;
		popup.contentView.setTranslationY(value);
		popup.shadowView.setAlpha(Math.abs(1-translationYVar));
	}
}
