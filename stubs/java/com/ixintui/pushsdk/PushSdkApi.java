// Stand-in for the ixintui push SDK (PushSdkApi). There is no push server: registering, suspending and
// resuming only change the local state, and no message ever arrives.
package com.ixintui.pushsdk;

import android.content.Context;

public class PushSdkApi {
	private static boolean registered;
	private static boolean suspended;

	public static String getSdkIntegrationInfo(Context context) {
		return "push stand-in, no push server; registered=" + registered + ", suspended=" + suspended;
	}

	public static void register(Context context, int appId, String channel, String token) {
		registered = true;
	}

	/** There is no statistics server to report to. */
	public static void enableStat(Context context, boolean enable) {
	}

	public static void suspendPush(Context context) {
		suspended = true;
	}

	public static void resumePush(Context context) {
		suspended = false;
	}
}
