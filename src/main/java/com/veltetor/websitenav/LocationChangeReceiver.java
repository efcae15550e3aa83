/*
 * Reacts to the location broadcast action by unregistering the weather view's location receiver,
 * clearing its locating flag and running its location task on a new thread.
 */
package com.veltetor.websitenav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationChangeReceiver extends BroadcastReceiver {
	final NavOfWeather weather;
	LocationChangeReceiver( NavOfWeather weather ){
		this.weather = weather;
	}
	@Override  
	public void onReceive(Context context, Intent intent) {  
	    if (intent.getAction().equals("com.veltetor.Browser.LOACTION_ACTION")) {  
	    	weather.fragment.getActivity().unregisterReceiver(weather.locationReceiver);
	    	weather.locating = false;
	    	new Thread(weather.locationTask).start();
	    } 
	}  
}
