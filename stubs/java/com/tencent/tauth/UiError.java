// Stand-in for the Tencent QQ SDK's error report, handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
	public String errorDetail;

	/**
	 * There is no error code here, unlike the SDK's UiError, which also holds an int errorCode.
	 */
	public UiError(String errorMessage, String errorDetail) {
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
