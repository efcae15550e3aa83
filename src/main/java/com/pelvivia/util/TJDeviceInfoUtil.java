/*
 * Makes session ids.
 */
package com.pelvivia.util;

import java.util.UUID;

public class TJDeviceInfoUtil {

	/** 新会话的id */
	public static String getSessionId() {
		// A random UUID with its dashes removed: 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
