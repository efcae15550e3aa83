/*
 * Animation step for the loading icon: turns it 6 degrees counterclockwise, then posts the base's
 * loading runnable again 20 ms later.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.view.ViewHelper;

class OffsetDecrementRunnable implements Runnable{

    final NavOfWeatherBase weatherBase;

    OffsetDecrementRunnable(NavOfWeatherBase weatherBase){
        this.weatherBase = weatherBase;
    }

    public void run() {
        ViewHelper.setRotation(weatherBase.loadingIcon, ViewHelper.getRotation(weatherBase.loadingIcon) - 6F);
        weatherBase.handler.postDelayed(weatherBase.loadingRunnable, 20L);
    }
}
