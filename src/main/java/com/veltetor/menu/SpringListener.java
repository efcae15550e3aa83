package com.veltetor.menu;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

// Spring动画监听
class SpringListener implements com.facebook.rebound.m {

	final MenuPopupView popup;

	SpringListener(MenuPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void a(com.facebook.rebound.h spring) {
		// 不需要
	}

	/**
	 * Called at rest. At 0 (shown), the download count is refreshed. Otherwise a hide is sent at
	 * once, replacing any delayed hide.
	 */
	@Override
	public void b(com.facebook.rebound.h spring) {
		if (popup.spring.b() == 0) {
			int activeDownloads = DownloadUtils.countActiveDownloads(popup.activity);
			popup.mainMenuView.setDownloadCount(activeDownloads);
		} else {
			popup.hideHandler.removeMessages(0);
			popup.hideHandler.sendEmptyMessage(0);
		}
		popup.isAnimating = false;
	}

	@Override
	public void c(com.facebook.rebound.h spring) {
		popup.isAnimating = true;
	}

	@Override
	public void d(com.facebook.rebound.h spring) {
		// 平移动画
		float translationYVar = (float) popup.spring.b();
		// Maps the spring value onto translation. For example, with max 500 and min 60, a value of
		// 0 gives 60, 1 gives 500, and 0.5 gives 280. The shadow alpha is 1 minus the value.
		float value = (popup.maxTranslateY - popup.minTranslateY) * translationYVar
				+ popup.minTranslateY;
		popup.contentView.setTranslationY(value);
		popup.shadowView.setAlpha(Math.abs(1-translationYVar));
	}
}
