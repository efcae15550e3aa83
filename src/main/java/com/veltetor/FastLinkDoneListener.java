/*
 * Ends fast-link editing through the shared Controller instance when the done button in delete
 * mode is clicked.
 */
package com.veltetor;

import android.view.View;

class FastLinkDoneListener implements View.OnClickListener {
    final BrowserController homeUi;

    FastLinkDoneListener(BrowserController browserController) {
        homeUi = browserController;
    }

    @Override
    public void onClick(View v) {
        Controller.getInstance().finishFastLinkEdit();
    }
}
