/*
 * Static helpers that start an intent after a delay in milliseconds by posting
 * DelayedStartForResultRunnable or DelayedStartRunnable to a main-thread Handler. One variant
 * carries a request code and the other does not. A further helper attaches a half-size JPEG
 * snapshot of the current window to an intent.
 */
package com.veltetor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class DelayedLauncher {

    public static String previewImageKey = "preview_image";

    /**
     * 延迟启动activity
     *
     * @param context
     * @param intent
     * @param delay
     */
    public static void startActivityDelayed(final Activity context, final Intent intent, long delay, final int requestCode) {
        // The Handler is bound to the main looper, so the start runs on the UI thread even when
        // this method is called from a background thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartForResultRunnable(context, intent, requestCode), delay);
    }

    public static void runIntentDelayed(final Context context, final Intent intent, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRunnable(context, intent), delay);
    }

    /**
     * Puts a half-size JPEG of the launching screen under previewImageKey; SlidingActivity shows
     * it behind the new screen while it is swiped away.
     */
    static void putPreviewImage(Activity activity, Intent intent) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is half the decor size, and the canvas is scaled by 0.5 so that the full view
        // fits. For example, a 1080x1920 window gives a 540x960 image. A zero size, as happens
        // before layout, returns without adding an extra.
        int width = decor.getWidth() / 2;
        int height = decor.getHeight() / 2;
        if (width <= 0 || height <= 0) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.5f, 0.5f);
            decor.draw(canvas);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            bitmap.recycle();
            intent.putExtra(previewImageKey, out.toByteArray());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
