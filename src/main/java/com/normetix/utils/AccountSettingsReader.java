package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Reads an account's display settings from the "sip_accounts" preferences (keys
 * account_&lt;id&gt;_color and account_&lt;id&gt;_enabled); an account without settings is white and
 * enabled.
 */
public class AccountSettingsReader {
	public static AccountConfig readConfig(Context context, long accountId) {
		SharedPreferences prefs = context.getSharedPreferences("sip_accounts", Context.MODE_PRIVATE);
		AccountConfig config = new AccountConfig();
		// Keys embed the id, e.g. account 7 reads account_7_color and account_7_enabled.
		config.color = prefs.getInt("account_" + accountId + "_color", Color.WHITE);
		config.enabled = prefs.getBoolean("account_" + accountId + "_enabled", true);
		return config;
	}
}
