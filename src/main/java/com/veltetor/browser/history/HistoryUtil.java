/*
 * Static helpers for history: deleting rows from BrowserProvider by URL or all at once, and
 * keeping the selected URLs as one comma-delimited string in default shared preferences.
 * addSelected, removeSelected, isSelected and clearSelection all read and write that single key.
 */
package com.veltetor.browser.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import com.veltetor.provider.BrowserProvider;
import com.veltetor.utils.LogUtils;

import java.util.HashSet;

public class HistoryUtil {

	/**
	 * Each URL is stored wrapped as "," + url + ","; adding a then b gives ",a,,b,".
	 */
	private static String SELECTED_KEY = "SELECTED_HISTORY";

	/**
	 * 删除选中的条目
	 * 
	 * @param ctx
	 *            上下文
	 * @param selectedUrlSets
	 *            选中条目的url
	 * @return 影响的行数
	 */
	public static int deleteSelected(Context ctx,
			HashSet<String> selectedUrlSets) {
		int rowsAffected = 0;
		// URLs failing URLUtil.isValidUrl are skipped; each other URL deletes its matching rows
		// and the counts are summed.
		for (String url : selectedUrlSets) {
			if (!URLUtil.isValidUrl(url))
				continue;
			String tmp[] = { url };
			rowsAffected += ctx.getContentResolver().delete(
					BrowserProvider.CONTENT_URI, "url == ? ", tmp);
		}
		return rowsAffected;
	}

	/**
	 * 清空选择
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void clearSelection(Context ctx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		sp.edit().putString(SELECTED_KEY, "").commit();
	}

	/**
	 * 设置某个条目被选中
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            选中条目的URL
	 */
	public static void addSelected(Context ctx, String url) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		String temp = sp.getString(SELECTED_KEY, "");
		// Membership is a substring test on url + ","; an existing entry leaves the string
		// unchanged.
		if (!temp.contains(url + ",")) {
			sp.edit().putString(SELECTED_KEY, temp + "," + url + ",")
					.commit();
		}
	}

	/**
	 * 删除全部历史记录
	 * 
	 * @param ctx
	 *            上下文
	 * @return 影响的行数
	 */
	public static int deleteAllHistory(Context ctx) {
		int count = 0;
		LogUtils.debug("HistoryUtil", "deleteAllHistoryItem ");
		// A null selection deletes every row under the provider URI.
		count += ctx.getContentResolver().delete(BrowserProvider.CONTENT_URI,
				null, null);
		return count;
	}

	/**
	 * 用来查询某条目是否被选中， 进入删除模式后，任何条目仅在被点到时改变状态，其他时候用来判断之前的状态。
	 * 这个可用实现item的重用，而无需缓存。
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            item的url
	 * @return 该条目被选中
	 */
	public static boolean isSelected(Context ctx, String url) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		String temp = sp.getString(SELECTED_KEY, "");
		return temp.contains(url + ",");
	}

	/**
	 * 删除选择项，类似addSeleted
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            该条目的url
	 */
	public static void removeSelected(Context ctx, String url) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		String temp = sp.getString(SELECTED_KEY, "");
		// Replaces url + "," with ",": removing a from ",a,,b," gives ",,,b,", which isSelected no
		// longer matches for a.
		temp = temp.replace(url + ",", ",");
		sp.edit().putString(SELECTED_KEY, temp).commit();
	}

	/**
	 * 删除指定条目的历史记录
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            条目url
	 * @return 影响的行数
	 */
	public static int deleteOneHistory(Context ctx, String url) {
		int count = 0;
		// Invalid URLs delete nothing and return 0.
		if (URLUtil.isValidUrl(url)) {
			LogUtils.debug("HistoryUtil", "deleteOneHistoryItem " + url);
			String[] args = { url };
			count += ctx.getContentResolver().delete(
					BrowserProvider.CONTENT_URI, "url == ? ", args);
		}
		return count;
	}
}
