/*
 * Clears the text of the activity's searchEdit field when its view is clicked.
 */
package com.veltetor.websitenav;

import android.view.View;

class CityClearTextListener implements View.OnClickListener {

    final ChoiceCityActivity activity;

    CityClearTextListener(ChoiceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.searchEdit.setText("");
    }
}
