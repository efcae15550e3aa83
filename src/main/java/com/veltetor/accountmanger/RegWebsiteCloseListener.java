/*
 * Click listener that finishes the given RegWebsiteActivity, closing that screen when the view it
 * is attached to is clicked.
 */
package com.veltetor.accountmanger;

import android.view.View;

class RegWebsiteCloseListener implements View.OnClickListener {

    final RegWebsiteActivity activity;

    RegWebsiteCloseListener(RegWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
