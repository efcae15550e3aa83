/*
 * Measures how long after process start an activity finished creating, logs it, and reports the
 * time as a bucketed startup_time event.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.os.Process;
import android.os.SystemClock;

/**
 * 启动耗时跟踪：记录进程启动到界面创建完成所用的时间，写日志并按区间上报事件。
 */
public class ActivityTraceHelper {
	private static final String TAG = "ActivityTrace";

	public static void trace(Activity activity) {
		// Both values are uptime-based milliseconds, so their difference is the startup time on
		// the same clock.
		long cost = SystemClock.uptimeMillis() - Process.getStartUptimeMillis();
		LogUtils.info(TAG, activity.getClass().getSimpleName() + " created " + cost + "ms after process start");
		String range;
		// Buckets use exclusive upper bounds: 999 ms gives "0-1s", 2000 gives "2-3s", 4999 gives
		// "3-5s" and 5000 gives "5s+".
		if (cost < 1000) {
			range = "0-1s";
		} else if (cost < 2000) {
			range = "1-2s";
		} else if (cost < 3000) {
			range = "2-3s";
		} else if (cost < 5000) {
			range = "3-5s";
		} else {
			range = "5s+";
		}
		ClickTracker.trackEvent("startup_time", range);
	}
}
