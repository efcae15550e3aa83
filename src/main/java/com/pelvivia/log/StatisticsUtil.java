/*
 * Collects usage statistics in shared preferences and uploads them. Events are appended to a JSON
 * array under "events" with the stored session id and time. On a new session, updateSession moves
 * the previous session's id, start and end into "sessions", records the new start, and uploads
 * both arrays with a launch record on a background thread. Every upload wraps the body with an app
 * and device header, XORs it with the app key, Base64-encodes it and posts it; only a reply whose
 * status is true counts as success. Stored arrays are changed under the class lock so uploads
 * remove only what they sent.
 */
package com.pelvivia.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelvivia.net.HttpClient2;
import com.pelvivia.util.Constants;
import com.pelvivia.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 统计数据的保存、组装与发送
 */
public class StatisticsUtil {

	private static final String URL_LOG = "http://app.stats.example/index.php?action=log";
	private static final String URL_MD5 = "http://app.stats.example/index.php?action=md5";

	public static void log(String msg) {
		log(Statistics.tag, msg);
	}

	public static void log(String tag, String msg) {
		// Debug logging happens only when Statistics reports debug mode.
		if (Statistics.isDebug())
			Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if (Statistics.isDebug())
			Log.i(tag, msg);
	}

	public static String formatTime(long time, String pattern) {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** 数据与key逐字节异或后Base64编码，key为空时只做Base64 */
	public static String encrypt(String key, String data) throws Exception {
		byte[] src = data.getBytes("UTF-8");
		if (!TextUtils.isEmpty(key)) {
			byte[] k = key.getBytes("UTF-8");
			// The key repeats over the data: with a 3-byte key, data byte index 3 is XORed with
			// key byte index 0 (3 % 3 = 0). XOR is its own inverse, so the receiver applies the
			// same key to the decoded bytes.
			for (int i = 0; i < src.length; i++)
				src[i] = (byte) (src[i] ^ k[i % k.length]);
		}
		// NO_WRAP keeps the Base64 text on one line, without newlines.
		return new String(Base64.encode(src, Base64.NO_WRAP), "UTF-8");
	}

	/** 每次上报都带的应用与设备信息 */
	public static JSONObject buildHeader(Context context) {
		JSONObject header = new JSONObject();
		try {
			header.put("app_key", Statistics.getAppTJParam(context, "app_key"));
			header.put("channel", Statistics.getAppTJParam(context, "UMENG_CHANNEL"));
			header.put("package_name", context.getPackageName());
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			header.put("version_name", pi.versionName);
			header.put("version_code", pi.versionCode);
			header.put("os_version", Build.VERSION.RELEASE);
			header.put("model", Build.MODEL);
			// Any failure, e.g. a missing package, keeps the fields put so far and returns a
			// partial header.
			header.put("battery", BatteryReceiver.batteryLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return header;
	}

	public static void setStartCode(Context context, int code) {
		PrefsUtil.getPrefs(context).edit().putInt("start_code", code).commit();
	}

	public static int getStartCode(Context context) {
		return PrefsUtil.getPrefs(context).getInt("start_code", 0);
	}

	/** 服务端返回的新增时间 */
	public static void setStartTime(Context context, int time) {
		PrefsUtil.getPrefs(context).edit().putInt("start_time", time).commit();
	}

	public static int getStartTime(Context context) {
		return PrefsUtil.getPrefs(context).getInt("start_time", 0);
	}

	public static void setActivateCode(Context context, int code) {
		PrefsUtil.getPrefs(context).edit().putInt("activate_code", code).commit();
	}

	public static int getActivateCode(Context context) {
		return PrefsUtil.getPrefs(context).getInt("activate_code", 0);
	}

	/** 首次启动时发送设备标识的md5，成功后不再发送 */
	public static void sendMd5Data(Context context, long sessionStart) {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The digest covers the Android ID followed by the package name, so it differs per app
			// on one device; each byte becomes two lowercase hex digits.
			byte[] digest = md.digest((androidId + context.getPackageName()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			JSONObject body = new JSONObject();
			body.put("md5", sb.toString());
			body.put("date", formatTime(sessionStart, "yyyy-MM-dd"));
			body.put("time", formatTime(sessionStart, "HH:mm:ss"));
			// is_first_start is cleared only after the server accepts the data; on failure it
			// stays set.
			if (post(context, URL_MD5, body))
				PrefsUtil.getPrefs(context).edit().putBoolean("is_first_start", false).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void recordEvent(Context context, String eventId) {
		JSONObject event = new JSONObject();
		try {
			event.put("event", eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addEvent(context, event);
	}

	public static void recordEvent(Context context, Map<String, String> map) {
		// The map's entries become the event's fields; addEvent then adds session id, date and
		// time, overwriting any map keys of those names.
		addEvent(context, new JSONObject(map));
	}

	/**
	 * Synchronized on the class, like the reads and rewrites in sendStoredData, so an event
	 * appended during an upload is not lost when the sent entries are dropped.
	 */
	private static synchronized void addEvent(Context context, JSONObject event) {
		long now = System.currentTimeMillis();
		try {
			event.put("session_id", getStoredSessionId(context));
			event.put("date", formatTime(now, "yyyy-MM-dd"));
			event.put("time", formatTime(now, "HH:mm:ss"));
			SharedPreferences prefs = PrefsUtil.getPrefs(context);
			// The whole array is parsed and rewritten on each event; a stored value that fails to
			// parse drops the event and leaves the stored string as it was.
			JSONArray events = new JSONArray(prefs.getString("events", "[]"));
			events.put(event);
			prefs.edit().putString("events", events.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getStoredSessionId(Context context) {
		return PrefsUtil.getPrefs(context).getString("session_id", "");
	}

	/** 上次会话活动（启动、暂停）的时间 */
	public static long getLastTimestamp(Context context) {
		return PrefsUtil.getPrefs(context).getLong("end_stamp", 0);
	}

	public static void saveEndStamp(Context context, String sessionId) {
		PrefsUtil.getPrefs(context).edit().putString("session_id", sessionId)
				.putLong("end_stamp", System.currentTimeMillis()).commit();
	}

	/**
	 * @param newSession 新会话：保存上一个会话，把保存的会话和事件连同本次启动发给服务器
	 */
	public static synchronized void updateSession(Context context, String sessionId, boolean newSession) {
		final Context appContext = context.getApplicationContext();
		if (newSession) {
			SharedPreferences prefs = PrefsUtil.getPrefs(appContext);
			try {
				JSONArray sessions = new JSONArray(prefs.getString("sessions", "[]"));
				String lastId = prefs.getString("session_id", "");
				// There is no previous session to archive while session_id is still unset.
				if (!TextUtils.isEmpty(lastId)) {
					JSONObject last = new JSONObject();
					last.put("session_id", lastId);
					last.put("start", prefs.getLong("session_start", 0));
					last.put("end", prefs.getLong("end_stamp", 0));
					sessions.put(last);
				}
				long now = System.currentTimeMillis();
				JSONObject launch = new JSONObject();
				launch.put("session_id", sessionId);
				launch.put("date", formatTime(now, "yyyy-MM-dd"));
				launch.put("time", formatTime(now, "HH:mm:ss"));
				// Stored before the upload thread starts, so that thread reads the archived
				// previous session.
				prefs.edit().putString("sessions", sessions.toString())
						.putLong("session_start", now).commit();
				final JSONObject body = new JSONObject();
				body.put("launch", launch);
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendStoredData(appContext, body);
					}
				}).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs on every call, so end_stamp tracks the latest session activity and session_id
		// becomes the current session.
		saveEndStamp(appContext, sessionId);
	}

	private static void sendStoredData(Context context, JSONObject body) {
		SharedPreferences prefs = PrefsUtil.getPrefs(context);
		String sessions;
		String events;
		// Snapshots are taken under the lock; the network call runs outside it.
		synchronized (StatisticsUtil.class) {
			sessions = prefs.getString("sessions", "[]");
			events = prefs.getString("events", "[]");
		}
		try {
			JSONArray sentSessions = new JSONArray(sessions);
			JSONArray sentEvents = new JSONArray(events);
			body.put("sessions", sentSessions);
			body.put("events", sentEvents);
			if (post(context, URL_LOG, body)) {
				// 只删除已发送的，发送期间新记录的保留
				synchronized (StatisticsUtil.class) {
					// Rereads the arrays and drops the first N sent, e.g. with 3 sessions sent and
					// 1 added meanwhile, only the new one remains.
					prefs.edit().putString("sessions", dropFirst(prefs.getString("sessions", "[]"), sentSessions.length()))
							.putString("events", dropFirst(prefs.getString("events", "[]"), sentEvents.length()))
							.commit();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String dropFirst(String array, int count) throws JSONException {
		JSONArray in = new JSONArray(array);
		JSONArray out = new JSONArray();
		// Keeps elements from index count onward; a count past the length gives an empty array.
		for (int i = count; i < in.length(); i++)
			out.put(in.get(i));
		return out.toString();
	}

	/** 加密后POST，服务器返回status为true时成功 */
	private static boolean post(Context context, String url, JSONObject body) {
		try {
			JSONObject root = new JSONObject();
			root.put("header", buildHeader(context));
			root.put("body", body);
			// The same app_key value serves as header field and XOR key.
			String data = encrypt(Statistics.getAppTJParam(context, "app_key"), root.toString());
			log(url, root.toString());
			String response = HttpClient2.getInstance().post(url, Constants.PARAM_NAME, data, context);
			if (TextUtils.isEmpty(response))
				return false;
			// getBoolean throws on a missing status or a reply that is not JSON; the catch turns
			// that into false.
			return new JSONObject(response).getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
