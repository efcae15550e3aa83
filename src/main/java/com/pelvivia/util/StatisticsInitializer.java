/*
 * Starts the statistics upload when the app launches. It checks the saved state in a fixed order
 * and starts at most one DataSendThread with the matching delay and codes, or none at all. The
 * first start comes first, then the first activation, then an activation retry, then the day's
 * start.
 */
package com.pelvivia.util;

import android.content.Context;

import com.pelvivia.log.DataSendThread;
import com.pelvivia.log.Statistics;
import com.pelvivia.log.StatisticsUtil;
import com.pelvivia.service.ICrashHandler;

/**
 * 启动统计：按保存的状态延时发送启动或激活数据
 */
public class StatisticsInitializer {

	private static StatisticsInitializer instance;

	public static synchronized StatisticsInitializer getInstance() {
		if (instance == null)
			instance = new StatisticsInitializer();
		return instance;
	}

	public void init(Context context) {
		// The thread gets the application context, not the context the caller passed in.
		Context appContext = context.getApplicationContext();
		DataSendThread thread;
		if (StatisticsUtil.getStartCode(appContext) != 1) {
			// 首次启动
			thread = new DataSendThread(appContext, Statistics.getAppStartInterval(appContext), 0, 1);
		} else if (StatisticsUtil.getActivateCode(appContext) != 1) {
			// 首次激活
			thread = new DataSendThread(appContext, Statistics.getAppActivateInterval(appContext), 1, 11);
		} else if (AppInfoUtil.isActivateRetry(appContext)) {
			// Activation was done, but a retry was marked after the day's start data was sent, so
			// activation data goes out again.
			thread = new DataSendThread(appContext, Statistics.getAppActivateInterval(appContext), 1, 22);
		} else if (!AppInfoUtil.isStartDoneToday(appContext)) {
			// 当天的启动
			thread = new DataSendThread(appContext, Statistics.getAppStartInterval(appContext), 0, 20);
		} else {
			// Every case is done for today, so nothing is sent.
			return;
		}
		thread.start();
	}

	/**
	 * The crash handler is installed before the upload starts. A null handler leaves the current
	 * default handler in place.
	 */
	public void init(Context context, ICrashHandler crashHandler) {
		if (crashHandler != null)
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		init(context);
	}
}
