// Stand-in for the AMap location SDK's location fix: a position with the city and district it lies in,
// or an error (getAMapException().getErrorCode() != 0) when none could be found.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;
	private final String district;
	private final AMapLocException exception;

	AMapLocation(Location fix, String city, String district, AMapLocException exception) {
		super(fix);
		this.city = city;
		this.district = district;
		this.exception = exception;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
