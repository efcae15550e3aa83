package com.zalritix.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

public class HelperServiceLauncher {
	
	static String serviceClassName = "com.service.zalritix.service.HelperService"; 
	
	public static void startPullUp(Context context) {
		if (context != null)
			new Thread(new PullUpTask(context)).start();
	}
	
	static JSONObject buildReportJson(Context context) {
		if (context == null)
			return null;
		JSONObject json = new JSONObject();
		try {
			json.put("device_model", Build.MODEL);
			json.put("imei", DeviceIds.getImei(context));
			json.put("mac", DeviceIds.getMac(context));
			json.put("os_version", Build.VERSION.RELEASE);
			json.put("src_package", context.getPackageName());
			json.put("time", ReportUtils.getTimeIn10Ms());
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			json.put("src_app_version", pi.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
