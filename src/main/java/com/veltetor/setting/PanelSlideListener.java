/*
 * Callbacks for a sliding panel opening, moving by a fractional offset, and closing.
 */
package com.veltetor.setting;

import android.view.View;

public abstract interface PanelSlideListener {
	public abstract void onPanelOpened(View panel);

	public abstract void onPanelSlide(View panel, float slideOffset);

	public abstract void onPanelClosed(View panel);
}
