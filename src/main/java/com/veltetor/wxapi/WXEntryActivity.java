/*
 * Forwards each SDK response to the inherited WXCallbackActivity.onResp, catching any Exception it
 * throws and logging it instead.
 */
package com.veltetor.wxapi;

import com.veltetor.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	public void onResp(final BaseResp baseResp) {
		try {
			super.onResp(baseResp);
		} catch (final Exception e) {
			LogUtils.error("WXEntryActivity", "error in onResp");
		}
	}
}
