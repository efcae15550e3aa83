// Stand-in for the AMap location SDK's location client. There is no AMap service: a request is answered
// once, on the main thread, with the system's last known network position and the city and district
// the system Geocoder names for it, or with an error fix when either is missing.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	/** One answer per request: minTime and minDistance (for repeated updates) are not used. */
	public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		new Thread(new Runnable() {
			public void run() {
				final AMapLocation location = locate(provider);
				handler.post(new Runnable() {
					public void run() {
						if (listeners.remove(listener)) {
							listener.onLocationChanged(location);
						}
					}
				});
			}
		}).start();
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	private AMapLocation locate(String provider) {
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// the app may not ask for the position
		}
		if (fix == null) {
			return new AMapLocation(new Location(provider), null, null, new AMapLocException(AMapLocException.ERROR_NO_POSITION));
		}
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				Address address = addresses.get(0);
				return new AMapLocation(fix, address.getLocality(), address.getSubLocality(), new AMapLocException(AMapLocException.ERROR_NONE));
			}
		} catch (IOException e) {
			// no geocoding service
		}
		return new AMapLocation(fix, null, null, new AMapLocException(AMapLocException.ERROR_NO_ADDRESS));
	}
}
