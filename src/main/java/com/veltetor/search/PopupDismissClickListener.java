/*
 * Hides its SearchEnginePopupWindow on click; the popup registers this on its full-screen content
 * view.
 */
package com.veltetor.search;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final SearchEnginePopupWindow enginePopupWindow;

    PopupDismissClickListener(final SearchEnginePopupWindow searchEnginePopupWindow) {
        enginePopupWindow = searchEnginePopupWindow;
    }

    @Override
    public void onClick(final View v) {
        enginePopupWindow.hide();
    }
}
