/*
 * Reads the browser's settings from the default SharedPreferences and applies them to WebViews.
 * One instance is bound to the current Application object, and getInstance replaces it when that
 * object changes, with InitRunnable run in the background each time. applyWebSettings turns the
 * font, no-images and user-agent preferences into WebSettings. onSharedPreferenceChanged applies
 * it again to every open tab when one of those keys changes. The sync getters and setters keep
 * bookmark-sync ids and times in the same preferences.
 */
package com.veltetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings read from the default preferences. InitRunnable fills in the rest in the background.
 */
public class AppSettings implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Sent when Browser_UA is "1".
	 */
	static final String UA_IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 7_0 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A465 Safari/9537.53";
	/**
	 * Sent when Browser_UA is "2".
	 */
	static final String UA_DESKTOP = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.154 Safari/537.36";
	/**
	 * Used as the home page when the "homepage" preference is empty, before the resource default.
	 */
	public static String homepage;
	public static boolean initialized = false;
	private static AppSettings instance;

	final Context context;
	float textScale = 1.0f;
	WebSettingsManager webSettingsManager;

	private AppSettings(Context context) {
		this.context = context;
	}

	public static synchronized AppSettings getInstance() {
		// A new application object gets settings of its own.
		if (instance == null || instance.context != Browser.getApplication()) {
			instance = new AppSettings(Browser.getApplication());
			// Runs once for each new instance, so a second getInstance with the same application
			// does not start it again.
			BackgroundThreads.execute(new InitRunnable(instance));
		}
		return instance;
	}

	SharedPreferences getSettings() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	@SuppressLint("NewApi")
	void setDebugEnabled(boolean enabled) {
		// WebView.setWebContentsDebuggingEnabled exists from API 19 only, so older devices skip
		// it.
		if (Build.VERSION.SDK_INT >= 19) {
			WebView.setWebContentsDebuggingEnabled(enabled);
		}
	}

	/**
	 * The old "text_size" preference, kept until InitRunnable migrates it.
	 */
	WebSettings.TextSize getTextSize() {
		try {
			// A stored value that is not a TextSize name falls back to NORMAL instead of throwing.
			return WebSettings.TextSize.valueOf(getSettings().getString("text_size", "NORMAL"));
		} catch (IllegalArgumentException e) {
			return WebSettings.TextSize.NORMAL;
		}
	}

	void setTextSizePercent(int percent) {
		// apply() writes in the background; the sync setters below use commit(), which writes
		// before returning.
		getSettings().edit().putInt("text_zoom", percent).apply();
	}

	/**
	 * The text zoom: the migrated percent, else the "FontSize" choice (1 small, 3 big).
	 */
	private int getTextZoom() {
		SharedPreferences prefs = getSettings();
		// Once a percent is stored it wins over "FontSize". Without it, FontSize "3" gives 120,
		// "1" gives 85, and anything else gives 100.
		if (prefs.contains("text_zoom")) {
			return prefs.getInt("text_zoom", 100);
		}
		String size = prefs.getString("FontSize", "0");
		if ("1".equals(size)) {
			return 85;
		} else if ("3".equals(size)) {
			return 120;
		}
		return 100;
	}

	public String getHomePage(SharedPreferences prefs) {
		// The order is the saved page, then the static homepage field, then the homepage_base
		// resource. An empty saved string counts as unset.
		String page = prefs.getString("homepage", null);
		if (TextUtils.isEmpty(page)) {
			page = homepage != null ? homepage : context.getString(com.veltetor_news.R.string.homepage_base);
		}
		return page;
	}

	@SuppressLint("NewApi")
	public void applyWebSettings(WebSettings settings) {
		SharedPreferences prefs = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setGeolocationEnabled(true);
		settings.setTextZoom(getTextZoom());
		settings.setLoadsImagesAutomatically(!isNoPicMode());
		// The default "0", like any other value, passes null, which makes the WebView use its own
		// default user agent.
		String ua = prefs.getString("Browser_UA", "0");
		if ("1".equals(ua)) {
			settings.setUserAgentString(UA_IPHONE);
		} else if ("2".equals(ua)) {
			settings.setUserAgentString(UA_DESKTOP);
		} else {
			settings.setUserAgentString(null);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the keys that applyWebSettings reads cause a new pass over the tabs; every open tab
		// gets the full settings again.
		if ("Browser_UA".equals(key) || "FontSize".equals(key) || "text_zoom".equals(key)
				|| "NoChartPatterns".equals(key)) {
			Controller controller = Controller.getInstance();
			// No controller means no tabs are open yet, so there is nothing to update.
			if (controller != null) {
				for (Tab tab : controller.getTabControl().getTabs()) {
					applyWebSettings(tab.getWebView().getSettings());
				}
			}
		}
	}

	public boolean isFullScreen() {
		return getSettings().getBoolean("full_mode", false);
	}

	public boolean isNightMode() {
		return getSettings().getBoolean("reader_mode_night_53", false);
	}

	public boolean isNoPicMode() {
		return getSettings().getBoolean("NoChartPatterns", false);
	}

	public boolean isWipeInputHistory() {
		// The wipe options default to true, so on a fresh install each one is on.
		return getSettings().getBoolean("WIPEInputHistory", true);
	}

	public boolean isWipeCookies() {
		return getSettings().getBoolean("WIPECookies", true);
	}

	public boolean isWipeWebViewCache() {
		return getSettings().getBoolean("WIPEWebViewCache", true);
	}

	public boolean isWipeHistory() {
		return getSettings().getBoolean("WipeHistory", true);
	}

	public boolean isWipeSearch() {
		return getSettings().getBoolean("WipeSearch", true);
	}

	/**
	 * The server folder that synced bookmarks go to; "10000" until the folder is created.
	 */
	public String getSyncFolderId() {
		return getSettings().getString("sync_folder_id", "10000");
	}

	public void setSyncFolderId(String id) {
		// commit() makes the new folder id readable as soon as this returns.
		getSettings().edit().putString("sync_folder_id", id).commit();
	}

	public String getSyncFolderName() {
		return context.getString(com.veltetor_news.R.string.sync_folder_name);
	}

	/**
	 * When the server's bookmarks were last merged in; 0 until the first sync succeeds.
	 */
	public long getInitTime() {
		return getSettings().getLong("sync_init_time", 0);
	}

	public void setInitTime(long time) {
		getSettings().edit().putLong("sync_init_time", time).commit();
	}

	public long getLastSyncTime() {
		// 0 means no sync has been recorded yet.
		return getSettings().getLong("last_sync_time", 0);
	}

	public void setLastSyncTime(long time) {
		getSettings().edit().putLong("last_sync_time", time).commit();
	}
}
