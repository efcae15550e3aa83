// Stand-in for the Umeng social share SDK's Qzone share content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
