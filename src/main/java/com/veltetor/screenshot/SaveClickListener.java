/*
 * Saves the drawing: disables the tapped view, captures paintView's bitmap on the UI thread, then
 * runs SaveBitmapRunnable on a new thread.
 */
package com.veltetor.screenshot;

import android.graphics.Bitmap;
import android.view.View;

class SaveClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    SaveClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        // Nothing here re-enables the view, so it stays disabled unless other code turns it back
        // on.
        view.setEnabled(false);
        Bitmap bitmap = paint.paintView.getBitmap();
        (new Thread(new SaveBitmapRunnable(this, bitmap))).start();
    }
}
