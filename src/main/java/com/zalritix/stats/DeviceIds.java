package com.zalritix.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIds {
	
	private static SharedPreferences prefs = null;
	
	public static String getImei(Context context) {
		String imei = "";
		
		if (context == null)
			return imei;

		SharedPreferences prefs = getPrefs(context);

		if (prefs.contains("IMEI"))
			imei = prefs.getString("IMEI", "");
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				if (!TextUtils.isEmpty(imei))
					prefs.edit().putString("IMEI", imei).commit();
				else
					imei = "";
			} catch (SecurityException e) {
				imei = "";
			} catch (Exception e) {
				imei = "";
			}
		}
		
		return imei;
	}
	
	public static String getMac(Context context) {
		SharedPreferences prefs = getPrefs(context);

		String mac = prefs.getString("MAC", "");

		try {
			if (TextUtils.isEmpty(mac)) {
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null)
					mac = wi.getMacAddress();
				if (mac != null) {
					mac = mac.replaceAll(":", "");
					prefs.edit().putString("MAC", mac).commit();
				} else {
					mac = "";
				}
			}
		} catch (Exception e) {
			mac = "";
		}
		
		return mac;
	}
	
	private static synchronized SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("startup",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}
}
