package com.veltetor.websitenav;

import android.os.Handler;
import android.os.Message;

/**
 * Routes message 11 to the loading views and 12 to the loaded views on the handler's thread.
 */
class NavBaseMessageHandler extends Handler {
	final NavOfWeatherBase base;

	NavBaseMessageHandler(NavOfWeatherBase base) {
		super();
		this.base = base;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			base.showLoadingViews();
			break;
		case 12:
			base.showLoadedViews();
			break;
		}
		super.handleMessage(msg);
	} 
}
