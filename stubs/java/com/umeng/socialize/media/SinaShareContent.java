// Stand-in for the Umeng social share SDK's Sina Weibo share content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
