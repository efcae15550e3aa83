package com.normetix.api;

import android.net.Uri;
import android.provider.CallLog;

/**
 * Where the call log lives: call-backs are written to, and listed from, the phone's call log.
 */
public class CallLogUris {
	/**
	 * Reading this URI requires the READ_CALL_LOG permission.
	 */
	public static final Uri CALLS = CallLog.Calls.CONTENT_URI;
}
