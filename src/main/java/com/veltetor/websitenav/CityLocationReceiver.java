package com.veltetor.websitenav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltetor.Browser;

/**
 * Takes the location the application has just obtained and redraws the city grid, so the
 * "locate me" entry shows the located city.
 */
class CityLocationReceiver extends BroadcastReceiver {
	final ChoiceCityActivity activity;

	CityLocationReceiver(ChoiceCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application's latest loc is copied in before the redraw, so the grid reads the new
		// value.
		activity.loc = Browser.getApplication().loc;
		// A broadcast can arrive before the adapter exists; then only loc is updated.
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
