/*
 * Hands a bitmap captured on the UI thread to the owning FingerPaint's saveAndBroadcast, with 0 as
 * the second argument. SaveClickListener starts it on its own thread.
 */
package com.veltetor.screenshot;

import android.graphics.Bitmap;

// Referenced classes of package com.veltetor.screenshot:
//            SaveClickListener, FingerPaint

class SaveBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final SaveClickListener listener;

    SaveBitmapRunnable(SaveClickListener saveclicklistener, Bitmap bitmap1)
    {
        listener = saveclicklistener;
        bitmap = bitmap1;
    }

    public void run()
    {
        listener.paint.saveAndBroadcast(bitmap, 0);
    }
}
