/*
 * Closes ChoiceCityActivity when clicked, without setting any result for the caller.
 */
package com.veltetor.websitenav;

import android.view.View;

class CityCloseClickListener implements View.OnClickListener {

    final ChoiceCityActivity activity;

    CityCloseClickListener(ChoiceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }

}
