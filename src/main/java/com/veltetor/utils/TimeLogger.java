package com.veltetor.utils;

import android.os.SystemClock;

/**
 * 调试用计时：start 记下起点，end 打印距上一次 start 的耗时。
 * 起点只有一个，所以 start 和 end 的标签可以不同。
 */
public class TimeLogger {
	private static final String TAG = "TimeLogger";
	/**
	 * One start point is shared by all callers, so overlapping timings overwrite it; end before
	 * any start measures from boot.
	 */
	private static long startTime = 0L;

	public static void start(String label) {
		startTime = SystemClock.elapsedRealtime();
		LogUtils.debug(TAG, label);
	}

	public static void end(String label) {
		long cost = SystemClock.elapsedRealtime() - startTime;
		LogUtils.debug(TAG, label + " " + cost + "ms");
	}
}
