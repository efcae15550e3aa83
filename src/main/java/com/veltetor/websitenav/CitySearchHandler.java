/*
 * Waits for message 0 from CityLoadTask. If the activity is still active and the loaded list is
 * not empty, it attaches a CitySearchWatcher over that list to the search box. Any other message
 * is ignored.
 */
package com.veltetor.websitenav;

import android.os.Handler;
import android.os.Message;

class CitySearchHandler extends Handler {

	final ChoiceCityActivity activity;

	CitySearchHandler(ChoiceCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if ((this.activity.active) && (paramMessage.what == 0) && (activity.cities.size() > 0)) {
			activity.searchEdit.addTextChangedListener(new CitySearchWatcher(activity, activity.cities));
		}
	}
}
