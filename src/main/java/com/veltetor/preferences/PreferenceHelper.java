/*
 * Reads and writes single values in the app's default SharedPreferences, looked up through the
 * Browser application object on each call.
 */
package com.veltetor.preferences;

import android.preference.PreferenceManager;

import com.veltetor.Browser;

/**
 * Preference 帮助类
 */
public class PreferenceHelper
{
	/**
	 * 读取sharedpreference
	 *
	 * @param "key"
	 * @param "defaultStr"
	 */
	public static String getString2(String key, String defaultStr)
	{
		// Returns defaultStr when the key is absent; a key holding a non-string value makes
		// getString throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(Browser.getApplication()).getString(key, defaultStr);

	}

	public static boolean getBoolean2(String key, boolean defaultBoolean)
	{
		return PreferenceManager.getDefaultSharedPreferences(Browser.getApplication()).getBoolean(key, defaultBoolean);
	}

	/**
	 * 保存sharedpreference
	 *
	 * @param "key"
	 * @param "value"
	 */
	public static void putString2(String key, String value)
	{
		// commit writes synchronously and blocks until the value is stored; its success result is
		// dropped.
		PreferenceManager.getDefaultSharedPreferences(Browser.getApplication()).edit().putString(key, value).commit();
	}

	public static void putBoolean2(String key, boolean value)
	{
		PreferenceManager.getDefaultSharedPreferences(Browser.getApplication()).edit().putBoolean(key, value).commit();
	}
}
