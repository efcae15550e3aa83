/*
 * Fills the activity's cities field from CityListUtils, then sends message 0 to the given handler,
 * which is the what value CitySearchHandler waits for before it enables searching.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.os.Handler;

import com.veltetor.utils.CityListUtils;

class CityLoadTask implements Runnable {

    final ChoiceCityActivity activity;
    final Handler handler;

    CityLoadTask(ChoiceCityActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.cities = CityListUtils.loadCityList((Context) activity);
        // Sent only after the assignment, so the handler reads the loaded list.
        handler.sendEmptyMessage(0);
    }

}
