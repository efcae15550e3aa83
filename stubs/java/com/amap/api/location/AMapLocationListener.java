// Stand-in for the AMap location SDK's listener: receives the fix asked for with
// LocationManagerProxy.requestLocationData.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
