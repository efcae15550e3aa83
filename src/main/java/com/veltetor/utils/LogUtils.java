/*
 * Static wrappers over android.util.Log, one per level, that pass each message through
 * String.valueOf so a null message is logged as the text "null".
 */
package com.veltetor.utils;

import android.util.Log;

/**
 * 日志工具类，所有输出都走 android.util.Log
 */
public class LogUtils {
	/** 只带一条消息时使用的标签 */
	private static final String DEFAULT_TAG = "Browser";

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Error-level variant for callers without a tag of their own; it logs under DEFAULT_TAG.
	 */
	public static void error(String msg) {
		Log.e(DEFAULT_TAG, String.valueOf(msg));
	}
}
