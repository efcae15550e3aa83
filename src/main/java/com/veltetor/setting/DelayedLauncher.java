package com.veltetor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts activity launches to the main looper after a delay in milliseconds.
 */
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
        // Posting to the main looper lets this be called from any thread; the result arrives with
        // requestCode.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartForResultRunnable(context, intent, requestCode), delay);
    }

    public static void runIntentDelayed(final Context context, final Intent intent, long delay) {
        // Plain launch with no result; the delay counts from when this is called.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRunnable(context, intent), delay);
    }
}
