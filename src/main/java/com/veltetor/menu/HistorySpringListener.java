/*
 * Animates HistoryPopupWindow from its spring. Each update moves the panel and fades the shadow,
 * activation sets animating, and rest clears it.
 */
package com.veltetor.menu;

class HistorySpringListener implements com.facebook.rebound.SpringListener {
	final HistoryPopupWindow popup;

	HistorySpringListener(HistoryPopupWindow pop) {
		popup = pop;
	}

	@Override
	public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {
	}

	@Override
	public void onSpringAtRest(com.facebook.rebound.Spring spring) {
		// Coming to rest anywhere other than the shown value 0 sends the hide message at once,
		// instead of waiting for the 150 ms delayed one.
		if (popup.spring.getCurrentValue() != 0d) {
			popup.hideHandler.removeMessages(0);
			popup.hideHandler.sendEmptyMessage(0);

		}
		popup.animating = false;
	}

	@Override
	public void onSpringActivate(com.facebook.rebound.Spring spring) {
		popup.animating = true;
	}

	@Override
	public void onSpringUpdate(com.facebook.rebound.Spring spring) {
		float value = (float) popup.spring.getCurrentValue();
		// Value 1 gives maxTranslationY and shadow alpha 0, while value 0 gives minTranslationY
		// and alpha 0.33. At density 2, value 0.5 gives 250 px and alpha 0.165.
		float mappedVal =
				popup.minTranslationY + ((popup.maxTranslationY - popup.minTranslationY)
						* value);

		popup.contentView.setTranslationY(mappedVal);
		popup.shadowView.setAlpha(Math.abs(0.33F - value * 0.33F));
	}
}
