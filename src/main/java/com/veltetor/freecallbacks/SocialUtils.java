package com.veltetor.freecallbacks;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;

/**
 * Shares the free call-back pages through the Umeng share service; the listener hears the result.
 */
public class SocialUtils {
	/**
	 * One shared service; each share replaces the content set by the previous one.
	 */
	private static UMSocialService socialService;

	public static void init() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/** The share service needs no QQ handler of its own, so there is nothing to register. */
	public static void registerQQ(Activity activity) {
	}

	/** The share service needs no WeChat handler of its own, so there is nothing to register. */
	public static void registerWeixin(Activity activity) {
	}

	private static void share(Context context, SHARE_MEDIA media, BaseShareContent content, String title, String text,
			String url, SnsPostListener listener) {
		// Built on first use when init() has not run.
		if (socialService == null) {
			init();
		}
		content.setTitle(title);
		content.setShareContent(text);
		content.setTargetUrl(url);
		socialService.setShareMedia(content);
		socialService.postShare(context, media, listener);
	}

	public static void shareViaQzone(Context context, String title, String text, String url, SnsPostListener listener) {
		share(context, SHARE_MEDIA.QZONE, new QZoneShareContent(), title, text, url, listener);
	}

	/** Weibo takes no link of its own, so the link goes at the end of the text. */
	public static void shareViaWeibo(Context context, String title, String text, String url, SnsPostListener listener) {
		// Example: text "Free calls" and url "<url>" give "Free calls <url>"; the target url is
		// null.
		share(context, SHARE_MEDIA.SINA, new SinaShareContent(), title, text + " " + url, null, listener);
	}

	public static void shareViaWeixinCircle(Context context, String title, String text, String url,
			SnsPostListener listener) {
		share(context, SHARE_MEDIA.WEIXIN_CIRCLE, new CircleShareContent(), title, text, url, listener);
	}
}
