/*
 * One-shot layout callback that places the detail content just right of the detail text. Its left
 * margin becomes the text's measured width plus 1 dp.
 */
package com.veltetor.websitenav;

import android.view.ViewTreeObserver;

import com.veltetor.utils.AppUtils;

class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final NavOfWeatherBase weatherBase;

    AnchorLayoutListener(NavOfWeatherBase weatherBase){
        this.weatherBase = weatherBase;
    }

    public void onGlobalLayout() {
        // Removed first so that the setLayoutParams below, which requests a new layout, does not
        // run this again.
        weatherBase.detailContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)weatherBase.detailContentLayout.getLayoutParams();
        layoutparams.leftMargin = weatherBase.detailText.getWidth() + AppUtils.dip2px(weatherBase.getContext(), 1.0F);
        weatherBase.detailContentLayout.setLayoutParams(layoutparams);
    }
}
