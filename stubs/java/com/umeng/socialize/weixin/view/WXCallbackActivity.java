// Stand-in for the Umeng social share SDK's WeChat callback screen, which WeChat opens with the result
// of a share. No WeChat app talks to this stand-in; a response that arrives just closes the screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
	public void onResp(BaseResp resp) {
		finish();
	}
}
