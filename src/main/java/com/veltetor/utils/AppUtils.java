/*
 * Static helpers shared across the browser: screen metrics, click throttling, toasts, night mode,
 * network state, package info, first-launch flags, the notification-bar tool and home-screen
 * shortcuts. Several flags live in the default SharedPreferences under fixed keys, with each
 * reader paired to a writer here, such as checkFirstLaunchOfVersion and setFirstLaunch. Methods
 * that reach Browser.getApplication() need the application object to exist. The only mutable
 * static state is lastClickTime, shared by every caller of shouldBlockClick.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelvivia.log.Statistics;
import com.veltetor.Browser;
import com.veltetor.BrowserActivity;
import com.veltetor.Controller;
import com.veltetor.event.SkinChangeEvent;
import com.veltetor.setting.Skin;
import com.veltetor.shortCuts.BaiduActivity;
import com.veltetor.upgrade.UpgradeAgent;
import com.veltetor_news.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用通用工具：屏幕、网络、提示、日夜间模式、首次启动、桌面快捷方式等
 */
public class AppUtils {
	private static final String TAG = "AppUtils";

	/** 夜间模式遮罩颜色（半透明黑） */
	private static final int NIGHT_MASK_COLOR = 0x99000000;

	/** 通知栏快捷工具的通知id */
	private static final int GUIDE_TOOLBAR_ID = 0x2001;

	/** 桌面程序保存快捷方式的表（不同系统桌面的authority不同） */
	private static final String[] LAUNCHER_FAVORITES = {
			"content://com.android.launcher.settings/favorites?notify=true",
			"content://com.android.launcher2.settings/favorites?notify=true",
			"content://com.android.launcher3.settings/favorites?notify=true" };

	/** 两次点击的最小间隔 */
	private static final long CLICK_INTERVAL = 500L;
	/**
	 * Time of the last accepted click in elapsedRealtime milliseconds; a single value shared by
	 * all callers, so throttling is app-wide rather than per view.
	 */
	private static long lastClickTime = 0L;

	// ============================ 屏幕与系统 ============================

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives
		// 4.5+0.5=5.0, so 5; 1dp at 0.75 gives 1.25, so 1.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// The platform's status_bar_height dimen is looked up by name; when it does not exist the
		// id is 0 and the height reported is 0.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 平板布局（大屏）
	 */
	public static boolean isLargeScreen() {
		// Reads the application object rather than an activity, so it can be called from anywhere
		// once the application exists.
		return BrowserActivity.isTablet(Browser.getApplication());
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 属性动画从 API 11 起可用
	 */
	public static boolean isAnimationSupported() {
		return getSdkVersion() >= 11;
	}

	/**
	 * 防止连续点击：距上次允许的点击不足500毫秒时返回true
	 */
	public static boolean shouldBlockClick() {
		// elapsedRealtime is monotonic, so wall-clock changes do not affect throttling. A blocked
		// click does not move lastClickTime, so the window counts from the last accepted click:
		// clicks at 0, 300 and 600 ms give accepted, blocked, accepted.
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	// ============================ 提示与输入法 ============================

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		// Falls back to the decor view when nothing has focus, so there is still a window token to
		// hide the keyboard from.
		View target = focus != null ? focus : activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	// ============================ 日夜间模式 ============================

	/**
	 * 夜间模式是否开启（pref "reader_mode_night_53"）
	 */
	public static boolean isNightMode() {
		return PreferenceManager.getDefaultSharedPreferences(Browser.getApplication())
				.getBoolean("reader_mode_night_53", false);
	}

	/**
	 * 切换日夜间模式：保存开关，在 activity 窗口上加上或去掉半透明遮罩 nightView，
	 * 并在夜间皮肤与之前选用的皮肤之间切换。controller 为空时只处理该 activity。
	 */
	public static void setNightMode(Activity activity, boolean showToast, View nightView,
			Controller controller, boolean night) {
		// Written to the same key isNightMode reads.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("reader_mode_night_53", night).commit();

		WindowManager windowManager = activity.getWindowManager();
		if (night) {
			// The parent checks make repeated calls harmless: the mask is added only when it is
			// not attached and removed only when it is, because WindowManager rejects adding an
			// already added view.
			if (nightView.getParent() == null) {
				nightView.setBackgroundColor(NIGHT_MASK_COLOR);
				// Full-screen overlay: FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and
				// key focus pass through to the activity below, FLAG_LAYOUT_IN_SCREEN spans the
				// whole screen, and TRANSLUCENT keeps the mask's alpha.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
						PixelFormat.TRANSLUCENT);
				windowManager.addView(nightView, params);
			}
		} else if (nightView.getParent() != null) {
			windowManager.removeView(nightView);
		}

		// 夜间模式即夜间皮肤；关闭时若仍是夜间皮肤，则恢复之前保存的皮肤
		String skinName = null;
		// The skin changes only when it disagrees with the requested mode. Turning night off while
		// the night skin is active restores the saved skin, and falls back to the default skin
		// when the saved id has no entry or names the night skin itself.
		if (night && !SkinUtils.isNightMode()) {
			skinName = SkinUtils.NIGHT_MODE_PKG;
		} else if (!night && SkinUtils.isNightMode()) {
			Skin saved = SkinUtils.getSkinMapById().get(SkinUtils.getSavedSkinId());
			if (saved == null || SkinUtils.NIGHT_MODE_PKG.equals(saved.fileName)) {
				saved = SkinUtils.createDefaultSkin();
			}
			skinName = saved.fileName;
		}
		// When no skin change is needed, no SkinChangeEvent is posted; otherwise subscribers on
		// the default EventBus hear of it.
		if (skinName != null) {
			SkinUtils.setSelectedSkin(skinName);
			EventBus.getDefault().post(new SkinChangeEvent(skinName));
		}

		if (showToast) {
			showToast(activity, night ? "已开启夜间模式" : "已关闭夜间模式");
		}
	}

	// ============================ 网络 ============================

	/**
	 * 网络是否可用；不可用且 showToast 为true时给出提示
	 */
	public static boolean isNetworkAvailable(boolean showToast) {
		// Uses the application context, so the toast can be shown without an activity.
		Context context = Browser.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, which counts as unavailable,
		// as does a network that exists but is not connected.
		boolean available = info != null && info.isConnected();
		if (!available && showToast) {
			showToast(context, "网络不可用，请检查网络设置");
		}
		return available;
	}

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) Browser.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a connected Wi-Fi network counts; mobile or any other type returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// ============================ 应用信息 ============================

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，如渠道 "UMENG_CHANNEL"；没有时返回 null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Missing meta-data or a missing key both give null; a non-string value such as an
			// integer is returned through toString, so 10 becomes "10".
			if (metaData == null || metaData.get(key) == null) {
				return null;
			}
			return metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Returns 0 when the lookup fails, which checkFirstLaunchOfVersion then compares against the
	 * stored code.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 设备IMEI；无权限或无电话模块时返回空串
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission; a refusal or a missing telephony
			// service lands in the catch and gives an empty string, as does a null id.
			String imei = tm.getDeviceId();
			return imei != null ? imei : "";
		} catch (Exception e) {
			LogUtils.warn(TAG, "getImei: " + e.toString());
			return "";
		}
	}

	/**
	 * 设置中的消息推送开关（pref "news_push"，默认开启）
	 */
	public static boolean isPushEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(Browser.getApplication())
				.getBoolean("news_push", true);
	}

	public static boolean isFullMode(Activity activity, SharedPreferences prefs) {
		return prefs.getBoolean("full_mode", false);
	}

	// ============================ 启动与退出 ============================

	/**
	 * 是否首次安装：首次安装的处理完成前一直为true
	 */
	public static boolean checkFirstInstall(Context context, SharedPreferences prefs) {
		// Defaults to true, so a fresh install reports first install until onFirstInstall(context,
		// false) stores false. This reads the prefs passed in while onFirstInstall writes the
		// default preferences, so callers must pass the default SharedPreferences for the two to
		// agree.
		return prefs.getBoolean("first_install", true);
	}

	/**
	 * 记下首次安装标记，传false表示首次安装的处理已完成
	 */
	public static void onFirstInstall(Context context, boolean firstInstall) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("first_install", firstInstall).commit();
	}

	/**
	 * 是否本版本首次启动：记录的版本号与当前版本不同
	 */
	public static boolean checkFirstLaunchOfVersion(Context context, SharedPreferences prefs) {
		// A missing key reads as -1, so a fresh install counts as a first launch; a stored code of
		// 41 with a current code of 42 also returns true.
		return prefs.getInt("launched_version_code", -1) != getVersionCode(context);
	}

	/**
	 * 传false表示本版本的首次启动已处理（记下当前版本号），传true则重新视为首次启动
	 */
	public static void setFirstLaunch(Context context, boolean firstLaunch) {
		// Storing -1 makes the next check return true; storing the current code makes it false
		// until the version code changes.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("launched_version_code", firstLaunch ? -1 : getVersionCode(context)).commit();
	}

	/**
	 * 闪屏广告要从服务器取图，有网络时才立即开始
	 */
	public static boolean canStartSplashAdTask(Activity activity) {
		// Only network availability is checked, without a toast, and the activity is not
		// consulted.
		return isNetworkAvailable(false);
	}

	/**
	 * 手动检查更新：显示进度和结果
	 */
	public static void checkForUpdate(Activity activity) {
		// A new agent is made for each call, and setShowProgress is called before checkUpdate so
		// the check runs with progress shown.
		UpgradeAgent agent = new UpgradeAgent();
		agent.setShowProgress(true);
		agent.checkUpdate(activity, true);
	}

	/**
	 * 退出程序：停止统计上报，关闭界面并结束进程
	 */
	public static void exitApp(Activity activity) {
		// Statistics are stopped first because killProcess ends every thread of the process at
		// once.
		Statistics.exitStatistic();
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	// ============================ 桌面快捷方式 ============================

	public static boolean isShortcutInitialized(Context context, SharedPreferences prefs) {
		// A null prefs falls back to the default preferences, the same ones setShortcutInitialized
		// writes.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return prefs.getBoolean("shortcut_initialized", false);
	}

	public static void setShortcutInitialized(Context context, boolean initialized) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("shortcut_initialized", initialized).commit();
	}

	/**
	 * 程序图标快捷方式
	 */
	public static void createShortcut(Context context) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, BrowserActivity.class);
		// The shortcut opens BrowserActivity as a launcher entry and uses the application's own
		// icon.
		installShortcut(context, context.getString(R.string.app_name), launch,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
	}

	/**
	 * 快捷搜索图标，打开搜索框界面
	 */
	public static void createQuickIcon(Context context) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.setClass(context, BaiduActivity.class);
		installShortcut(context, context.getString(R.string.shortcut_name), launch,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
	}

	/**
	 * 网址导航快捷方式，打开浏览器首页
	 */
	public static void createNavigationShortcut(Context context) {
		// Unlike createShortcut, no launcher category is added; the intent carries only
		// ACTION_MAIN and the class.
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.setClass(context, BrowserActivity.class);
		installShortcut(context, context.getString(R.string.daohang_shortcut_name), launch,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
	}

	/**
	 * 通知栏快捷工具：常驻通知，点击进入快捷搜索
	 */
	@SuppressWarnings("deprecation")
	public static void createGuideToolbar(Context context) {
		Intent launch = new Intent(context, BaiduActivity.class);
		// NEW_TASK lets the activity start from the notification, outside any existing activity
		// task.
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent for request code 0 and updates its
		// extras; FLAG_IMMUTABLE stops the intent from being changed by whoever fires it.
		PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.shortcut_name))
				.setContentIntent(pending)
				.setOngoing(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id means calling again replaces the existing notification instead of adding a
		// second one.
		manager.notify(GUIDE_TOOLBAR_ID, notification);
	}

	/**
	 * 网址发送到桌面
	 */
	public static void addShortcut(Context context, String url, String title, int iconRes) {
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		launch.setClass(context, BrowserActivity.class);
		// 与应用内打开网址相同：在新窗口加载
		launch.putExtra("copyOutUrl", true);
		// The icon is taken from the caller's resource id instead of the application icon.
		installShortcut(context, title, launch, Intent.ShortcutIconResource.fromContext(context, iconRes));
	}

	@SuppressWarnings("deprecation")
	private static void installShortcut(Context context, String name, Intent launch,
			Intent.ShortcutIconResource icon) {
		// Legacy launcher broadcast; duplicate=false asks the launcher not to add another shortcut
		// with the same name, which each launcher may or may not honour.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(intent);
	}

	/**
	 * 桌面上是否已有名为 name 的快捷方式
	 */
	public static boolean hasShortcut(Context context, String name) {
		// Each known launcher authority is tried in turn. A missing or refused provider throws or
		// returns null; an exception is logged and the next authority is tried, and the first
		// match ends the search.
		for (String favorites : LAUNCHER_FAVORITES) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(Uri.parse(favorites),
						new String[] { "title" }, "title=?", new String[] { name }, null);
				// The finally block closes the cursor even on this early return.
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.debug(TAG, "hasShortcut " + favorites + ": " + e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}

	/**
	 * 桌面上名为 title 且属于 packageName 的快捷方式的 intent（Intent.toUri 形式）
	 */
	public static List<String> queryShortcuts(Context context, String title, String packageName) {
		// Matches from every launcher provider are collected, and the package test is a substring
		// match on the stored intent text.
		List<String> intents = new ArrayList<String>();
		for (String favorites : LAUNCHER_FAVORITES) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(Uri.parse(favorites),
						new String[] { "intent" }, "title=?", new String[] { title }, null);
				while (cursor != null && cursor.moveToNext()) {
					String intent = cursor.getString(0);
					if (intent != null && intent.contains(packageName)) {
						intents.add(intent);
					}
				}
			} catch (Exception e) {
				LogUtils.debug(TAG, "queryShortcuts " + favorites + ": " + e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return intents;
	}

	// ============================ 其他 ============================

	/**
	 * SD卡是否可写；不可写且 showToast 为true时提示插卡
	 */
	public static boolean checkStorage(Context context, boolean showToast) {
		// Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
		boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (!mounted && showToast) {
			showToast(context, "请插入SD卡");
		}
		return mounted;
	}

	/**
	 * 时间戳（毫秒或秒）格式化为"yyyy-MM-dd HH:mm"；不是数字时原样返回
	 */
	public static String formatTime(String time) {
		long value;
		try {
			// trim allows surrounding spaces; text such as "abc" or a decimal like "1.5" fails
			// parseLong and is returned unchanged.
			value = Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			return time;
		}
		// 10位以内的是秒级时间戳
		if (value < 100000000000L) {
			// Values below 100000000000 are treated as seconds: 1700000000 becomes 1700000000000
			// ms, while a 13-digit millisecond value is left alone.
			value *= 1000L;
		}
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(value));
	}

	/**
	 * 读取本地图片文件；文件不存在、无法解码或内存不足时返回 null
	 */
	public static Bitmap getLocalBitmap(String path) {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			LogUtils.error(TAG, "getLocalBitmap: " + e.toString());
			return null;
		}
	}

	public static boolean isValidUrl(String url) {
		// Patterns.WEB_URL must match the whole string, not just part of it; null is false.
		return url != null && Patterns.WEB_URL.matcher(url).matches();
	}
}
