package com.normetix.api;

import android.net.Uri;
import android.provider.CallLog;

/**
 * Where the call log lives: call-backs are written to, and listed from, the phone's call log.
 */
public class d {
	/**
	 * This is the system call log provider. Reading it needs the READ_CALL_LOG permission.
	 */
	public static final Uri a = CallLog.Calls.CONTENT_URI;
}
