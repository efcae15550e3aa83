/*
 * Shares the drawing. It blocks clicks on the button and posts a ClickableEnabler for that view to
 * run 1000 ms later. It then captures the bitmap on the UI thread and hands it to
 * ShareSaveRunnable on a new thread.
 */
package com.veltetor.screenshot;

import android.graphics.Bitmap;
import android.view.View;

class ShareClickListener implements android.view.View.OnClickListener {
    final FingerPaint paint;

    ShareClickListener(FingerPaint fingerpaint)
    {
        paint = fingerpaint;
    }

    public void onClick(View view)
    {
        view.setClickable(false);
        view.postDelayed(new ClickableEnabler(this, view), 1000L);
        Bitmap bitmap = paint.paintView.getBitmap();
        (new Thread(new ShareSaveRunnable(this, bitmap))).start();
    }
}
