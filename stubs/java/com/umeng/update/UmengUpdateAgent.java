// Stand-in for the Umeng update SDK (UmengUpdateAgent). There is no update server, so update() never
// finds a newer version; a listener, if one is set, is told so.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(UmengUpdateListener.NO_UPDATE);
		}
	}
}
