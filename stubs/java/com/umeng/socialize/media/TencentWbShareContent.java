// Stand-in for the Umeng social share SDK's Tencent Weibo share content.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
