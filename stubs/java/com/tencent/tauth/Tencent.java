// Stand-in for the Tencent QQ SDK's sign-in entry (Tencent). QQ sign-in is a service that is not present
// here: login() never signs anyone in; it reports an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError("QQ登录不可用", "no QQ sign-in service"));
	}

	/** There is never a session, so there is nothing to end. */
	public void logout(Context context) {
	}

	/** No sign-in screen is ever started, so no result belongs to this stand-in. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
