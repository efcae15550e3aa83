package com.veltetor.websitenav;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * Shows the "weather is new" toast from callback c only; the other callbacks do nothing.
 */
class WeatherToastAnimListener implements com.c.a.b{
    final NavOfWeatherBase weatherBase;

    WeatherToastAnimListener(NavOfWeatherBase weatherBase) {
        this.weatherBase = weatherBase;
    }

    public void a(com.c.a.a animator) {
    }

    public void b(com.c.a.a animator) {
    }

    public void c(com.c.a.a animator) {
        AppUtils.showToast(weatherBase.context, R.string.weather_isnew_toast);
    }

    public void d(com.c.a.a animator) {
    }
}
