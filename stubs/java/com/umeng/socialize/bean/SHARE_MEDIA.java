// Stand-in for the Umeng social share SDK's list of share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * There are fewer targets than in the SDK's enum, which also has ones such as SMS and EMAIL.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
