/*
 * No-op implementation of every panel callback, so subclasses override only the ones they need.
 */
package com.veltetor.setting;

import android.view.View;

public class PanelSlideAdapter implements PanelSlideListener {
	@Override
	public void onPanelOpened(View panel) {
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelClosed(View panel) {
	}
}
