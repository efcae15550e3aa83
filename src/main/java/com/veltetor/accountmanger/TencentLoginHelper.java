/*
 * Provides the static entry point for QQ login. login sets the shared QQAuth and Tencent objects
 * via createInstance, then logs out if a session is already valid, and otherwise starts the SDK
 * login with a listener bound to the callback. The static fields let logout and the user fetch
 * reach these objects.
 */
package com.veltetor.accountmanger;

import android.app.Activity;

import com.veltetor.utils.LogUtils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

public class TencentLoginHelper {
	
	public static QQAuth qqAuth;
	public static Tencent tencent;

	public static void logout(Activity activity){
		if(tencent != null){
			tencent.logout(activity);
		}
	}

	public static void login(Activity activity,LoginCallback callback){
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

		if (qqAuth.isSessionValid()) {
			tencent.logout(activity);
			LogUtils.debug("TencentLogin", "logout");
		} else {
			LogUtils.debug("TencentLogin", "login");
			tencent.login(activity, "all", new TencentLoginListener(activity,callback));
		}
	}
	
}
