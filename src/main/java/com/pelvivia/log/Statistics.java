/*
 * Static front end for app statistics. Apps call init once, then onResume/onPause on each screen
 * lifecycle, onEvent for events, and setters that persist configuration to shared preferences. The
 * session id and battery receiver registration live in static fields shared by all callers.
 * onResume starts a new session after more than a minute since the stored timestamp, registering
 * the battery receiver and possibly launching the md5 upload. onPause saves the session and
 * unregisters the receiver. Getters read preferences and fall back to built-in defaults.
 */
package com.pelvivia.log;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvivia.service.ICrashHandler;
import com.pelvivia.util.AppInfoUtil;
import com.pelvivia.util.PrefsUtil;
import com.pelvivia.util.StatisticsInitializer;
import com.pelvivia.util.TJDeviceInfoUtil;

import java.util.Map;

/**
 * 统计主类
 */
public class Statistics {

	public static final String tag = "TJStatistics";
	/** 是否为调试模式 */
	private static boolean debug = false;
	/** 是否开启统计 */
	private static boolean statisticsEnabled = true;
	/** 是否发送md5数据 */
	private static boolean sendMd5 = true;
	/** session id */
	private static String sessionId = "";

	private static BatteryReceiver batteryReceiver;
	/**
	 * Fallback for getAppStartInterval, which setAppStartInterval also overwrites.
	 * activateInterval is never reassigned here, so it stays 30.
	 */
	private static int startInterval = 10;
	private static int activateInterval = 30;
	/**
	 * Tracks whether batteryReceiver is currently registered, so onPause unregisters at most once
	 * per registration.
	 */
	private static boolean receiverRegistered = false;

	/**
	 * Stops any DataSendThread countdown before it sends.
	 */
	public static void exitStatistic() {
		DataSendThread.cancel();
	}

	public static int getAppActivateInterval(Context context) {
		return PrefsUtil.getPrefs(context).getInt("appActivateInterval", activateInterval);
	}

	public static int getAppArriveInterval(Context context) {
		return PrefsUtil.getPrefs(context).getInt("app_arrive_interval", 6);
	}

	public static int getAppStartInterval(Context context) {
		return PrefsUtil.getPrefs(context).getInt("appStartInterval", startInterval);
	}

	/**
	 * Looks in the "tj2345_common" preferences first and falls back to AppInfoUtil.getAppParam
	 * when the stored value is empty. Returns null for a null context or empty key.
	 */
	public static String getAppTJParam(Context paramContext, String paramString) {
		String str;
		if ((paramContext == null) || (TextUtils.isEmpty(paramString)))
			str = null;
		else {
			str = PrefsUtil.getPrefs(paramContext, "tj2345_common").getString(paramString, "");
			if (TextUtils.isEmpty(str))
				str = AppInfoUtil.getAppParam(paramContext, paramString);
		}
		return str;
	}

	/**
	 * Initialization runs only while debug is false, so calling setDebug(true) beforehand skips
	 * it.
	 */
	public static void init(Context context) {
		if (!debug) {
			StatisticsInitializer.getInstance().init(context);
		}
	}

	public static void init(Context context, ICrashHandler crashHandler) {
		if (!debug) {
			StatisticsInitializer.getInstance().init(context, crashHandler);
		}

	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isSendMd5Data() {
		return sendMd5;
	}

	public static boolean isStatistics() {
		return statisticsEnabled;
	}

	public static void onEvent(Context context, String eventId) {
		if ((context != null) && (!TextUtils.isEmpty(eventId))) {
			StatisticsUtil.recordEvent(context, eventId);
		}
	}

	/**
	 * Unlike the single-id overload, failures while recording a map event are caught and printed.
	 */
	public static void onEvent(Context context, Map<String, String> event) {
		if ((context != null) && (event != null) && (event.size() != 0)) {
			try {
				StatisticsUtil.recordEvent(context, event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void onPause(Context context) {
		if ((context != null) && (statisticsEnabled)) {
			// After a process restart the in-memory id is empty, so the stored id is reloaded
			// before updating with the new-session flag false.
			if (TextUtils.isEmpty(sessionId)) {
				sessionId = StatisticsUtil.getStoredSessionId(context);
			}
			StatisticsUtil.updateSession(context, sessionId, false);
			if (receiverRegistered) {
				try {
					context.unregisterReceiver(batteryReceiver);
					receiverRegistered = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void onResume(Context context) {

		if ((context != null) && (statisticsEnabled)) {
			// Starting a new session requires a gap strictly over 60000 ms. For example, last
			// 100000 and now 170000 gives 70000, a new session. Now 150000 gives 50000, so the
			// current session continues.
			boolean adter30min = true;
			long curTime = System.currentTimeMillis();
			long lastTiem = StatisticsUtil.getLastTimestamp(context);
			StatisticsUtil.log(tag, "cur:" + curTime + "\t last+" + lastTiem);
			// 距上次超过1分钟则开始新的会话
			if (curTime - lastTiem > 1 * 60 * 1000) {
				sessionId = TJDeviceInfoUtil.getSessionId();
				StatisticsUtil.logInfo(tag, "新的SessionId:" + sessionId);
				StatisticsUtil.log(Statistics.tag, "要发送老的数据+本次启动数据给服务器");
				receiverRegistered = true;
				batteryReceiver = new BatteryReceiver();
				// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level soon
				// after registering. A new receiver is created and registered for each new
				// session.
				context.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
				if ((context != null) && (AppInfoUtil.isNetworkAvailable(context))) {
					boolean isFirstStart = PrefsUtil.getPrefs(context).getBoolean("is_first_start", true);

					// The md5 upload starts only with network available, sendMd5 enabled, and
					// is_first_start true (true when unset).
					if ((isSendMd5Data()) && (isFirstStart)) {
						SessionUpdateThread sessionUpdateThread = new SessionUpdateThread(context, curTime);
						sessionUpdateThread.start();
					}
				}

			} else {
				// A false flag tells updateSession to continue the in-memory session instead of
				// opening one.
				adter30min = false;
				StatisticsUtil.log(tag, "sessionid != null &&  间隔<" + "1 mint");
			}

			StatisticsUtil.updateSession(context, sessionId, adter30min);
		}
	}

	public static void setAPPArriveInterval(Context context, int delay) {
		if ((context != null) && (delay > 0))
			PrefsUtil.getPrefs(context).edit().putInt("app_arrive_interval", delay).commit();
	}

	public static void setAppActivateInterval(Context context, int delay) {
		if ((context != null) && (delay > 0))
			PrefsUtil.getPrefs(context).edit().putInt("appActivateInterval", delay).commit();
	}

	/**
	 * Null contexts and non-positive delays are ignored. Unlike the other interval setters, this
	 * one also updates the in-memory default.
	 */
	public static void setAppStartInterval(Context context, int delay) {
		if ((context != null) && (delay > 0)) {
			SharedPreferences archSP = PrefsUtil.getPrefs(context);
			startInterval = delay;
			archSP.edit().putInt("appStartInterval", delay).commit();
		}
	}

	public static void setDebug(boolean debug2) {
		debug = debug2;
	}

	/**
	 * project_name, app_key and UMENG_CHANNEL go to "tj2345_common", the store that getAppTJParam
	 * checks first. DataSendThread reads project_name and app_key from it.
	 */
	public static void setProjectName(Context context, String projName) {
		if ((context != null) && (!TextUtils.isEmpty(projName)))
			PrefsUtil.getPrefs(context, "tj2345_common").edit().putString("project_name", projName)
					.commit();
	}

	public static void setSendMd5Data(boolean sendMd5Data) {
		sendMd5 = sendMd5Data;
	}

	public static void setStatisticKey(Context context, String appKey) {
		if ((context != null) && (!TextUtils.isEmpty(appKey)))
			PrefsUtil.getPrefs(context, "tj2345_common").edit().putString("app_key", appKey).commit();
	}

	/**
	 * This flag gates only onResume and onPause. onEvent records regardless of it.
	 */
	public static void setStatistics(boolean statisticsEnabled) {
		Statistics.statisticsEnabled = statisticsEnabled;
	}

	public static void setUmengChannel(Context context, String umengChannelName) {
		if ((context != null) && (!TextUtils.isEmpty(umengChannelName)))
			PrefsUtil.getPrefs(context, "tj2345_common").edit().putString("UMENG_CHANNEL", umengChannelName)
					.commit();
	}

	public static void updateEndStamp(Context context) {
		// The end stamp is stored under the current in-memory session id.
		StatisticsUtil.saveEndStamp(context, sessionId);
	}
}
