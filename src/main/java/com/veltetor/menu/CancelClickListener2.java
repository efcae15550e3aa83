/*
 * Handles the cancel button of FavPopupWindow. It records an analytics event against the popup's
 * activity and then starts hiding the popup.
 */
package com.veltetor.menu;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CancelClickListener2 implements View.OnClickListener {
    final FavPopupWindow popup;

    CancelClickListener2(FavPopupWindow pop) {
        popup = pop;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(popup.activity, "favpopwindow_cancel");
        popup.hide();
    }
}
