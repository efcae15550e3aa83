/*
 * Forwards any click on its view to the top title bar's action, and does nothing while that bar is
 * null.
 */
package com.veltetor;

import android.view.View;

class BaseUiClickListener implements View.OnClickListener {
    final BaseUi baseUi;

    BaseUiClickListener(BaseUi baseUi) {
        this.baseUi = baseUi;
    }

    @Override
    public void onClick(View v) {
        if (baseUi.topTitleBar != null) {
            baseUi.topTitleBar.onAction();
        }
    }
}
