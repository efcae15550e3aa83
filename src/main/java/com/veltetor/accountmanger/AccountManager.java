package com.veltetor.accountmanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The signed-in account, kept in the default preferences. A missing string reads as "null", which
 * is also what a signed-out uid reads.
 */
public class AccountManager {

	private static AccountManager instance;

	private final Context context;

	private AccountManager(Context context) {
		// The application context, so the singleton does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads cannot create two instances; only the first caller's context is
	 * used.
	 */
	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Stores a new login: the token is the "access" value the auto login and the sync send back.
	 */
	public static void saveLogin(Context context, String uid, String passid, String token, String sec,
			String userName, String nickName) {
		// commit writes synchronously, so the login is stored before this returns.
		prefs(context).edit()
				.putString("uid", uid)
				.putString("passid", passid)
				.putString("access", token)
				.putString("sec", sec)
				.putString("username", userName)
				.putString("nickname", nickName)
				.commit();
	}

	public static String getPreferenceString(Context context, String key) {
		// A missing key reads as the string "null", not as null; isLoggedIn and other callers
		// compare against that string.
		return prefs(context).getString(key, "null");
	}

	public static void setPreferenceString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getPreferenceInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void setPreferenceInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static float getPreferenceFloat(Context context, String key) {
		return prefs(context).getFloat(key, 0f);
	}

	public static void setPreferenceFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static void setPreferenceBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public boolean isLoggedIn() {
		// Logged in whenever a uid is stored; a uid stored as the string "null" counts as logged
		// out.
		return !"null".equals(getUid());
	}

	/**
	 * Forgets the account and what belongs to it; the user name stays to fill the login form.
	 */
	public void logout() {
		// "username" is not removed, so getUser still returns it after logout.
		prefs(context).edit()
				.remove("uid")
				.remove("passid")
				.remove("access")
				.remove("sec")
				.remove("nickname")
				.remove("binded_phone")
				.remove("phone_number")
				.remove("call_total_used_time")
				.remove("call_save_money")
				.commit();
	}

	public String getUid() {
		return getPreferenceString(context, "uid");
	}

	public String getPassId() {
		return getPreferenceString(context, "passid");
	}

	public String getAccess() {
		return getPreferenceString(context, "access");
	}

	public void setSec(String sec) {
		setPreferenceString(context, "sec", sec);
	}

	/**
	 * The login name, "null" when none was stored.
	 */
	public String getUser() {
		return getPreferenceString(context, "username");
	}

	/**
	 * Empty when the account has no nickname.
	 */
	public String getNickName() {
		// Unlike the other strings, a missing nickname reads as empty, not as "null".
		return prefs(context).getString("nickname", "");
	}
}
