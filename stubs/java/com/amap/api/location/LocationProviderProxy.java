// Stand-in for the AMap location SDK's provider names.
package com.amap.api.location;

public class LocationProviderProxy {
	/** Network (cell and Wi-Fi) positioning; served by the system's network provider. */
	public static final String AMapNetwork = "lbs";
}
