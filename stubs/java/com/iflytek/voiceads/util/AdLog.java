// Stand-in for the iFlytek ads SDK's logger: writes to the Android log.
package com.iflytek.voiceads.util;

import android.content.Context;
import android.util.Log;

public class AdLog {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(Context context, String msg, int level) {
		Log.println(level, "Ad_Android_SDK", msg);
	}
}
