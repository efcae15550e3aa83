/*
 * Applies the stroke width stored as an Integer tag on the tapped view, then closes the size popup
 * if it is still showing.
 */
package com.veltetor.screenshot;

import android.view.View;

class StrokeWidthClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    StrokeWidthClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        // A tag that is not an Integer throws ClassCastException here.
        paint.StrokeWidthChanged((Integer)view.getTag());
        if(paint.popupWindow != null && paint.popupWindow.isShowing())
            paint.popupWindow.dismiss();
    }
}
