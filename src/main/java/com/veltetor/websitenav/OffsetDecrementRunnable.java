package com.veltetor.websitenav;

import com.c.c.a_2;

class OffsetDecrementRunnable implements Runnable{

    final NavOfWeatherBase weatherBase;

    OffsetDecrementRunnable(NavOfWeatherBase weatherBase){
        this.weatherBase = weatherBase;
    }

    /**
     * Each run lowers the icon's value by 6 and posts loadingRunnable again 20 ms later, so that
     * step repeats.
     */
    public void run() {
        a_2.b(weatherBase.loadingIcon, a_2.b(weatherBase.loadingIcon) - 6F);
        weatherBase.handler.postDelayed(weatherBase.loadingRunnable, 20L);
    }
}
