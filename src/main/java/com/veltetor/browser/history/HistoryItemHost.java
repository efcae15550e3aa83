/*
 * Host for history items that receives item actions and exposes its view.
 */
package com.veltetor.browser.history;

import android.view.View;

public interface HistoryItemHost {
	void onItemAction(View item, int action);
	View getHostView();
}
