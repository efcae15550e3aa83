/*
 * Applies the colour stored as an Integer tag on the tapped swatch to FingerPaint, then closes the
 * colour popup if it is still showing.
 */
package com.veltetor.screenshot;

import android.view.View;

class ColorClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    ColorClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        // A tag that is not an Integer throws ClassCastException here.
        paint.colorChanged((Integer)view.getTag());
        if(paint.popupWindow != null && paint.popupWindow.isShowing())
            paint.popupWindow.dismiss();
    }
}
