/*
 * Keeps the private-browsing flag as a static loaded once from preferences, reads the no-image
 * preference on each call, and passes URLs back to whichever activity started the current one.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.veltetor.Browser;

/**
 * 浏览模式开关与打开网址
 */
public class FeatureFlags {
	/**
	 * 无痕模式：不记录历史和搜索记录。启动时取 pref "InPrivate"，菜单切换时同步更新。
	 */
	public static boolean inPrivate = PreferenceManager.getDefaultSharedPreferences(Browser.getApplication())
			.getBoolean("InPrivate", false);

	/**
	 * 无图模式，pref "NoChartPatterns"
	 */
	public static boolean isNoImageMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NoChartPatterns", false);
	}

	/**
	 * 把网址交给浏览器主界面打开：与地址栏、收藏夹等界面一样，作为结果返回并关闭当前界面
	 */
	public static void openUrl(Activity activity, String url) {
		// The URL travels as the data of the result intent with RESULT_OK, so it reaches only an
		// activity that started this one for a result, and finish delivers it.
		activity.setResult(Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		activity.finish();
	}
}
