/*
 * Reconciles two preferences. It reads full_mode_manually into the activity field and, when that
 * differs from full_mode, writes it through setFullModePref so both agree. It then calls
 * runInBackground whether or not a sync happened.
 */
package com.veltetor;

import android.util.Log;

class SyncFullModeRunnable implements Runnable {
    final BrowserActivity activity;

    SyncFullModeRunnable(BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    @Override
    public void run() {
        activity.fullModeManually = activity.prefs.getBoolean("full_mode_manually", false);
        boolean finalMode = activity.prefs.getBoolean("full_mode", false);
        if (activity.fullModeManually != finalMode) {
            Log.d(BrowserActivity.tag, "syncfullmode" + activity.fullModeManually);
            activity.setFullModePref(activity.fullModeManually);
        }
        activity.runInBackground();
    }
}
