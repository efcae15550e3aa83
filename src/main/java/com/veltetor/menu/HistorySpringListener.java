package com.veltetor.menu;

/**
 * Drives slide and shadow alpha from spring value; rest at nonzero posts an immediate hide.
 */
class HistorySpringListener implements com.facebook.rebound.m {
	final HistoryPopupWindow popup;

	HistorySpringListener(HistoryPopupWindow pop) {
		popup = pop;
	}

	@Override
	public void a(com.facebook.rebound.h spring) {
	}

	@Override
	public void b(com.facebook.rebound.h spring) {
		if (popup.spring.b() != 0d) {
			popup.hideHandler.removeMessages(0);
			popup.hideHandler.sendEmptyMessage(0);

		}
		popup.animating = false;
	}

	@Override
	public void c(com.facebook.rebound.h spring) {
		popup.animating = true;
	}

	@Override
	public void d(com.facebook.rebound.h spring) {
		// 0 gives min translation and alpha 0.33; 1 gives max translation and alpha 0.
		float value = (float) popup.spring.b();
		float mappedVal =
				popup.minTranslationY + ((popup.maxTranslationY - popup.minTranslationY)
						* value);

		popup.contentView.setTranslationY(mappedVal);
		popup.shadowView.setAlpha(Math.abs(0.33F - value * 0.33F));
	}
}
