/*
 * Used only below API 11, attached to the slide-up animation: when the menu finishes opening, it
 * counts active downloads and shows that number in the main menu.
 */
package com.veltetor.menu;

import android.view.animation.Animation;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

// Popup菜单动画监听
class PopupAnimationListener implements Animation.AnimationListener {

	final MenuPopupView popup;
	
	PopupAnimationListener(final MenuPopupView popup) {
		this.popup = popup;
	}
	
	@Override
	public void onAnimationEnd(final Animation animation) {
		// 菜单弹出动画结束后更新下载数
		int activeDownloads = DownloadUtils.countActiveDownloads(popup.activity);
		popup.mainMenuView.setDownloadCount(activeDownloads);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// 什么都不需要做
	}
}
