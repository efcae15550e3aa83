package com.zalritix.stats;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class PullUpTask implements Runnable {
	
	private final Context context;

	PullUpTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		
		System.currentTimeMillis();
		int status = 0;
		
		try {
			boolean hasHelper = isHelperInstalled(context, "com.service.zalritix");
			if (hasHelper) {
				if (isHelperServiceRunning(context, HelperServiceLauncher.serviceClassName)) {
					return;
				} else {
					Intent it = new Intent();
					it.setClassName("com.service.zalritix","com.service.zalritix.service.HelperService");  
					it.putExtra("pkgName", context.getPackageName());
					ComponentName started = context.startService(it);  
					Thread.sleep(100);
					// from Android 8 on, the running services listed are only the app's own
					if (Build.VERSION.SDK_INT >= 26 ? started != null : isHelperServiceRunning(context, HelperServiceLauncher.serviceClassName)) {
						//拉起服务成功
						status = 1;
					} else {
						//拉起服务失败
						status = 2;
					}
				}
			} else {
				//没安装助手
				status = 3;
			}
			
			JSONObject json = HelperServiceLauncher.buildReportJson(context);
			json.put("pullup_status", status);
			
			String urldata = ReportUtils.xorEncode("", json.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("project", "tongji_module"));
			params.add(new BasicNameValuePair("data", URLEncoder.encode(urldata, "utf-8")));
			params.add(new BasicNameValuePair("sign", ReportUtils.digestHex(urldata)));
			ReportHttpClient.getInstance().post("https://app.stats.example/tongji_module/?_c=log&_a=pullup", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static boolean isHelperInstalled(Context context, String packageName) {
		if (context != null && !TextUtils.isEmpty(packageName)) {
			PackageManager pkgManager = context.getPackageManager();
			List<PackageInfo> pkgList = pkgManager.getInstalledPackages(0);
			// 在已安装的应用中查找此包名
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo pI = pkgList.get(i);
				if (packageName.equals(pI.packageName)) {
					return true;
				}
			}
		}

		return false;
	}
	
	static boolean isHelperServiceRunning(Context context, String serviceClassName) {
		if (context != null && !TextUtils.isEmpty(serviceClassName)) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			int j = 0;
			for (j = 0; j < serviceList.size(); j++) {
				String className = serviceList.get(j).service.getClassName();
				if (serviceClassName.equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
