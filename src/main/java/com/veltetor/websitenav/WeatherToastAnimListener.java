/*
 * Animator listener holding a weather base, whose context is read only when the animation ends.
 */
package com.veltetor.websitenav;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

/**
 * Shows the "weather is new" toast from onAnimationEnd only; the other callbacks do nothing.
 */
class WeatherToastAnimListener implements AnimatorListener{
    final NavOfWeatherBase weatherBase;

    WeatherToastAnimListener(NavOfWeatherBase weatherBase) {
        this.weatherBase = weatherBase;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // The toast text comes from a string resource, and weatherBase.context must still be
        // usable at end time.
        AppUtils.showToast(weatherBase.context, R.string.weather_isnew_toast);
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
