/*
 * Keeps the page indicator in step with the pager. On a page change it slides pageBgView to the
 * left or right guide margin and checks a radio button; while the pager scrolls, it nudges
 * pageBgView along.
 */
package com.veltetor.menu;

import android.widget.RadioButton;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.veltetor.common.widget.PageChangeCallback;

// 菜单分页切换及滚动监听
class PageChangeListener implements PageChangeCallback {
	final MenuPopupView popup;

	PageChangeListener(final MenuPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onScreenChanged(int screenIndex) {
		// screenIndex==0即首页
		if (screenIndex == 0) {
			ViewPropertyAnimator.animate(popup.pageBgView).translationX((float) popup.guideLeftMargin);
		} else {
			ViewPropertyAnimator.animate(popup.pageBgView).translationX((float) popup.guideRightMargin);
		}

		// 默认会有一个选中的RadioButton，反过来选中，做个标记
		if (popup.nightMode) {
			boolean currentPage = screenIndex == 0;
			int checkPage = currentPage ? 1 : 0;

			if (popup.indicatorGroup.getChildCount() > screenIndex) {
				((RadioButton) popup.indicatorGroup.getChildAt(checkPage)).setChecked(true);
			}

		} else {
			if (popup.indicatorGroup.getChildCount() > screenIndex) {
				((RadioButton) popup.indicatorGroup.getChildAt(screenIndex)).setChecked(true);
			}
		}
	}

	@Override
	public void onScroll(int moveOffset) {
		popup.pageOffset = ViewHelper.getX(popup.pageBgView);
		// Moves by one fifth of the scroll distance using integer division: a moveOffset of 23
		// shifts it by 4 pixels.
		ViewHelper.setTranslationX(popup.pageBgView, popup.pageOffset + moveOffset/5);
	}
}
