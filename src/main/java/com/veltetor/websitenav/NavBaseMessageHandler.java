package com.veltetor.websitenav;

import android.os.Handler;
import android.os.Message;

/**
 * Routes message 11 to banner insertion and 12 to list setup on the handler's thread.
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
			base.insertBanner();
			break;
		case 12:
			base.setupVRecyle();
			break;
		}
		super.handleMessage(msg);
	} 
}
