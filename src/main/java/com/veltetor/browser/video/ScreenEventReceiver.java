/*
 * Forwards battery and clock broadcasts to VideoPlayActivity's mediaController. It acts only on
 * ACTION_BATTERY_CHANGED and ACTION_TIME_TICK and ignores other actions.
 */
package com.veltetor.browser.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 播放页的系统广播：电量变化更新电量图标，每分钟更新时钟。
 */
class ScreenEventReceiver extends BroadcastReceiver {

	final VideoPlayActivity activity;

	ScreenEventReceiver(VideoPlayActivity videoPlayActivity) {
		activity = videoPlayActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// A missing scale defaults to 100, and a zero scale is skipped so no division by zero
			// happens. For example, level 45 of scale 50 gives 90 percent.
			if (scale > 0) {
				activity.mediaController.setBatteryInfo(level * 100 / scale);
			}
		} else if (Intent.ACTION_TIME_TICK.equals(action)) {
			activity.mediaController.updateClock();
		}
	}
}
