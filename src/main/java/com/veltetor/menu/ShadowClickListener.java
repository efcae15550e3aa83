/*
 * Tapping the dim shadow behind a showing FavPopupWindow hides it; taps while the popup is not
 * visible are ignored.
 */
package com.veltetor.menu;

import android.view.View;

class ShadowClickListener implements View.OnClickListener {
    final FavPopupWindow popup;

    ShadowClickListener(FavPopupWindow pop) {
        popup = pop;
    }

    @Override
    public void onClick(View view) {
        if (popup.isShowing())
            popup.hide();
    }
}
