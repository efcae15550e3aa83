/*
 * Opens FingerPaint's colour popup and passes it the tapped view.
 */
package com.veltetor.screenshot;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    ViewClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        paint.showColorPopup(view);
    }
}
