// Stand-in for the Tencent QQ SDK's session holder (QQAuth). As QQ sign-in is not present here, no
// session is ever valid.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return false;
	}
}
