/*
 * Reads the stored access and passid values from the account manager and posts them to the
 * auto-login endpoint through the owner's HTTP helper.
 */
package com.veltetor.accountmanger;

import java.util.HashMap;

class AutoLoginRunnable implements Runnable {
	final AutoLogin autoLogin;

	AutoLoginRunnable(AutoLogin login) {
		autoLogin = login;
	}

	@Override
	public void run() {
		String str1 = AccountManager.getInstance(autoLogin.context).getAccess();
		String str2 = AccountManager.getInstance(autoLogin.context).getPassId();
		// Skips the request when either stored value is the literal text "null".
		if ((!str1.equals("null")) && (!str2.equals("null"))) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("access", str1);
			params.put("passid", str2);
			autoLogin.helper.post(null, "http://login.account-service.example/mobile/auto_login.php", params);
		}
	}
}
