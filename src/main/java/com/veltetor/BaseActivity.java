package com.veltetor;

import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that host support fragments.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Applies the rotation setting, RotateScreenSwitch: "0" follows the system, "1" locks portrait, "2" landscape.
     */
    @Override
    protected void onResume() {
        // Read on every resume, so a change made in settings applies on return.
        super.onResume();
        String rotate = PreferenceManager.getDefaultSharedPreferences(this).getString("RotateScreenSwitch", "0");
        setRequestedOrientation("1".equals(rotate) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : "2".equals(rotate) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
