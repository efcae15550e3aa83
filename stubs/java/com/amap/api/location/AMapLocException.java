// Stand-in for the AMap location SDK's error report on a location fix: code 0 means no error.
package com.amap.api.location;

public class AMapLocException {
	public static final int ERROR_NONE = 0;
	/** The system had no position (or the app may not ask for it). */
	public static final int ERROR_NO_POSITION = 1;
	/** No city could be found for the position. */
	public static final int ERROR_NO_ADDRESS = 2;

	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
