/*
 * Persists ad-block settings in the private "adblock_pref" SharedPreferences. These are the on/off
 * state, the notice switch, the version strings of the three rule files, and named page counters.
 * The preferences object is fetched from the application once, when the class is first used, so
 * the application must exist by then. Every write uses commit(), which stores the change before
 * returning.
 */
package com.veltetor.js.adblock;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltetor.Browser;

public class AdBlockPrefs {
    private static final String PREFS_NAME =  "adblock_pref";

    private static final String KEY_STATE = "state";
    private static final String KEY_NOTICE_STATE = "notice_state";
    private static final String KEY_ABP_VERSION = "abp_ver";
    private static final String KEY_EX_VERSION = "ex_ver";
    private static final String KEY_WHITELIST_VERSION = "whitelist_ver";

    /**
     * Value returned for a counter that was never set.
     */
    public static final int DEFAULT_CALCULATE_COUNT = 0;
    public static final String SINGLE_CALCULATE_PREFS = "single_calculate";
    public static final String ALL_CALCULATE_PREFS = "all_calculate";
    private static SharedPreferences mPrefs = Browser.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    public static int getCalculateCount(String countSource) {
        return mPrefs.getInt(countSource, DEFAULT_CALCULATE_COUNT);
    }

    /**
     * Overwrites the counter named by countSource, such as SINGLE_CALCULATE_PREFS or
     * ALL_CALCULATE_PREFS.
     */
    public static synchronized void setCalculateCount(int calculateCount, String countSource) {
        mPrefs.edit().putInt(countSource, calculateCount).commit();
    }

    public static void setState(boolean state) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(KEY_STATE);
        editor.putBoolean(KEY_STATE, state);
        editor.commit();
    }

    public static boolean getState() {
        // Ad blocking counts as on until a state has been saved.
        return mPrefs.getBoolean(KEY_STATE, true);
    }

    public static void resetCalculateCount(String countSource) {
        mPrefs.edit().putInt(countSource, DEFAULT_CALCULATE_COUNT).commit();
    }


    public static void setNoticeState(boolean state) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(KEY_NOTICE_STATE);
        editor.putBoolean(KEY_NOTICE_STATE, state);
        editor.commit();
    }

    public static boolean getNoticeState() {
        // The removed-count notice also defaults to on.
        return mPrefs.getBoolean(KEY_NOTICE_STATE, true);
    }

    public static String getAbpVersion() {
        // Fixed default returned when no version was saved; all three rule files share the same
        // default.
        return mPrefs.getString(KEY_ABP_VERSION, "1416446366");
    }

    public static void setAbpVersion(String version) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(KEY_ABP_VERSION);
        editor.putString(KEY_ABP_VERSION, version);
        editor.commit();
    }

    public static String getExVersion() {
        return mPrefs.getString(KEY_EX_VERSION, "1416446366");
    }

    public static void setExVersion(String version) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(KEY_EX_VERSION);
        editor.putString(KEY_EX_VERSION, version);
        editor.commit();
    }

    public static String getWhitelistVersion() {
        return mPrefs.getString(KEY_WHITELIST_VERSION, "1416446366");
    }

    public static void setWhitelistVersion(String version) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(KEY_WHITELIST_VERSION);
        editor.putString(KEY_WHITELIST_VERSION, version);
        editor.commit();
    }
}
