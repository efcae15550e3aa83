/*
 * Configures the statistics SDK with the channel from manifest meta-data, the app key and the
 * package name, then initialises it; every setter is called before init.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.Context;

import com.pelvivia.log.Statistics;

/**
 * 自有统计的启动上报：主界面创建时配置统计 SDK（渠道、应用标识、项目名）并启动它。
 */
public class ActivityStatHelper {

	public static void report(Activity activity) {
		Context context = activity.getApplicationContext();
		String channel = null;
		try {
			// A failed lookup leaves channel null, and that null is still passed on to the SDK.
			channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Statistics.setUmengChannel(context, channel);
		Statistics.setStatisticKey(context, AppConstants.appKey);
		Statistics.setProjectName(context, context.getPackageName());
		Statistics.init(context);
	}
}
