/*
 * Passes a tap on the back button to the activity's onBackPressed, the same path the hardware back
 * key takes.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final BindOrChangePhoneNumberActivity activity;

    BackButtonClickListener(BindOrChangePhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
