/*
 * Click listener that finishes the given RegisterInputPhoneActivity, closing that screen whenever
 * the view it is attached to is clicked.
 */
package com.veltetor.accountmanger;

import android.view.View;

class RegisterInputPhoneCloseListener implements View.OnClickListener {

    final RegisterInputPhoneActivity activity;

    RegisterInputPhoneCloseListener(RegisterInputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
