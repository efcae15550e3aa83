/*
 * Finishes the held activity on any broadcast it receives. The activity registers it for a single
 * action only.
 */
package com.veltetor.shortCuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	final BaiduActivity activity;

	FinishReceiver(BaiduActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
