package com.veltetor.database2;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the first-use tip of the menu and the popups is still pending; true until a popup has
 * shown it once.
 */
public class MenuPrefs {

	private static final String KEY_MENU_TIP = "menu_first_tip";

	public static boolean isMenuShown(Context context) {
		// A missing key reads as true, so the tip is pending on a fresh install.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_MENU_TIP, true);
	}

	public static void setMenuShown(Context context, boolean shown) {
		// commit() writes at once, so a read right after sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_MENU_TIP, shown).commit();
	}
}
