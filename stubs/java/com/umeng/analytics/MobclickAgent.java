// Stand-in for the Umeng analytics SDK (MobclickAgent). There is no analytics server: the events it is
// given are written to the log under the tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "error " + error);
	}
}
