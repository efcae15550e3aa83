/*
 * Keeps the daily start and activation-retry flags in the "statistics" preferences, and reads
 * manifest meta-data and connectivity. StatisticsInitializer reads these flags to decide which
 * data to send. The mark methods use commit(), so each flag is written before the call returns.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvivia.log.StatisticsUtil;

public class AppInfoUtil {

	/** 当天的启动数据已发送 */
	public static void markStartDone(Context context) {
		// The flag is the day's date as text rather than a boolean, so it lapses by itself when
		// the date changes.
		PrefsUtil.getPrefs(context).edit()
				.putString("start_done_date", today()).commit();
	}

	/** 当天的启动数据已发送，还要再发一次激活数据 */
	public static void markActivateRetry(Context context) {
		PrefsUtil.getPrefs(context).edit().putBoolean("activate_retry", true).commit();
	}

	public static void markActivateDone(Context context) {
		PrefsUtil.getPrefs(context).edit().putBoolean("activate_retry", false).commit();
	}

	public static boolean isStartDoneToday(Context context) {
		// Matches only when the stored day equals today's "yyyy-MM-dd". If nothing is stored, ""
		// is compared and the result is false.
		return today().equals(PrefsUtil.getPrefs(context).getString("start_done_date", ""));
	}

	public static boolean isActivateRetry(Context context) {
		return PrefsUtil.getPrefs(context).getBoolean("activate_retry", false);
	}

	private static String today() {
		return StatisticsUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/** 读取AndroidManifest.xml里的meta-data */
	public static String getAppParam(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Non-string meta-data such as a number is turned into text by String.valueOf. A
			// missing key or any lookup error gives "".
			if (ai.metaData != null && ai.metaData.get(key) != null)
				return String.valueOf(ai.metaData.get(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return info != null && info.isConnected();
	}
}
