/*
 * Initializes AppSettings on a worker thread. It computes the text scale, builds the web settings
 * manager, registers the settings for preference changes, and migrates an old text size
 * preference. The final step sets AppSettings.initialized under the class lock and calls
 * notifyAll, so threads waiting on AppSettings.class wake only after homepage and the other fields
 * here are set.
 */
package com.veltetor;

import android.annotation.TargetApi;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

class InitRunnable implements Runnable {
    final AppSettings browser;

    InitRunnable(AppSettings appSettings) {
        browser = appSettings;
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
    public void run() {
        try {

            DisplayMetrics metrics = browser.context.getResources().getDisplayMetrics();
            // Ratio of the user's font scale to the screen density; for example, scaledDensity 3.3
            // over density 3.0 gives 1.1.
            browser.textScale = metrics.scaledDensity / metrics.density;
            browser.webSettingsManager = new WebSettingsManager(browser.context, new SettingsSource(browser
                    .getSettings()), new SettingsStore(browser.getSettings()));
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.acceptCookie();
            PreferenceManager.getDefaultSharedPreferences(browser.context).registerOnSharedPreferenceChangeListener(
                    browser);
            // When the platform reports the REL codename, debug is switched off.
            if (Build.VERSION.CODENAME.equals("REL")) {
                browser.setDebugEnabled(false);
            }
            // Migrate the deprecated text_size pref to a text size percentage
            if (PreferenceManager.getDefaultSharedPreferences(browser.context).contains("text_size")) {
                // Maps each of the four listed old sizes to a percentage; any other value leaves
                // the percentage as it is, but the old key is still removed.
                switch (browser.getTextSize()) {
                    case SMALLEST:
                        browser.setTextSizePercent(50);
                        break;
                    case SMALLER:
                        browser.setTextSizePercent(75);
                        break;
                    case LARGER:
                        browser.setTextSizePercent(150);
                        break;
                    case LARGEST:
                        browser.setTextSizePercent(200);
                        break;
                }
                // Remove the deprecated text_size pref.
                if (AppUtils.getSdkVersion() >= 9) {
                    PreferenceManager.getDefaultSharedPreferences(browser.context).edit()
                            .remove("text_size")
                            .apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(browser.context).edit()
                            .remove("text_size")
                            .commit();
                }
            }

            AppSettings.homepage = browser.context.getResources().getString(R.string.homepage_base);
            synchronized (AppSettings.class) {
                AppSettings.initialized = true;
                AppSettings.class.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
