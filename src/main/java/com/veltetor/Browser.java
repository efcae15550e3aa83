/*
 * The Application class. It keeps itself in a static field and builds a Handler on the background
 * looper. It starts the settings and shortcut creation, and asks the location library for a
 * network fix. A fix that arrives without error is kept in loc and announced by a broadcast.
 */
package com.veltetor;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * The application: keeps the instance for static access, a handler on the background thread, and
 * the last location fix.
 */
public class Browser extends Application implements AMapLocationListener {

	/**
	 * The broadcast carries no extras; receivers read loc from the application.
	 */
	public static final String LOCATION_ACTION = "com.veltetor.Browser.LOACTION_ACTION";
	private static Browser instance;
	public AMapLocation loc;
	private Handler notUiHandler;
	private LocationManagerProxy locationManager;

	public static Browser getApplication() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before AppSettings.getInstance, which compares its context with
		// getApplication().
		instance = this;
		notUiHandler = new Handler(BackgroundThreads.getLooper());
		AppSettings.getInstance();
		new ShortcutCreateThread(this).start();
	}

	public Handler getNotUiHandler() {
		return notUiHandler;
	}

	/**
	 * Starts one network location request; the result is kept in loc and broadcast.
	 */
	public void getLocation() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		// The manager is made lazily and reused for each request until stopLoction releases it.
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
	}

	public void stopLoction() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			// Cleared so that the next getLocation builds a new manager.
			locationManager = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only an error code of 0 replaces loc, so a failed fix keeps the last good one.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			loc = location;
			sendBroadcast(new Intent(LOCATION_ACTION));
		}
	}
}
