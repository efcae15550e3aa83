/*
 * Clears FingerPaint's shared popupWindow reference when the popup closes, so the listeners' null
 * checks see it as gone.
 */
package com.veltetor.screenshot;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FingerPaint paint;

    PopupDismissListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onDismiss()
    {
        paint.popupWindow = null;
    }
}
