/*
 * Builds platform-specific share content from an AppSharePage's fields and sends it, choosing the
 * platform by the id of the clicked menu view. The social cases fill a content object with the
 * page's text, appUrl, title and image. Each one installs that object on the host's socialService
 * with setShareMedia and then posts it through shareVia. The SMS and "more" cases instead launch
 * Android intents from the host context. Ids other than menu_0 to menu_7 fall through the switch
 * and do nothing.
 */
package com.veltetor.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class AppShareTask implements Runnable {
	AppShareTask(final AppSharePage host, final View view) {
		this.host = host;
		this.view = view;
	}

	final AppSharePage host;
	final View view;

	/**
	 * Posts to the given platform through the host's social service with null as the last
	 * argument; each caller installs its content with setShareMedia just before, and that order
	 * must be kept.
	 */
	private void shareVia(SHARE_MEDIA media) {
		host.socialService.postShare(this.host.context, media, null);
	}

	@Override
	public void run() {
		switch (view.getId()) {
		case R.id.menu_0:
			// 微信
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(host.shareText);
			weixinContent.setTargetUrl(host.appUrl);
			new UMImage(host.context, R.drawable.share_show_pic);
			// The caller's bitmap is used only while it is non-null and not recycled; otherwise
			// the bundled share_show_pic drawable is sent instead, and every case below follows
			// this same rule.
			if (host.shareImage != null && !host.shareImage.isRecycled()) {
				weixinContent.setShareImage(new UMImage(host.context, host.shareImage));
			} else {
				weixinContent.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
			}
			weixinContent.setTitle(host.shareContent);
			host.socialService.setShareMedia(weixinContent);
			shareVia(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.menu_1:
			// 微信朋友圈
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTargetUrl(host.appUrl);
			circleMedia.setShareContent(host.shareText);
			UMImage circleImage;
			if (host.shareImage != null && !host.shareImage.isRecycled()) {
				circleImage = new UMImage(host.context, host.shareImage);
				circleMedia.setShareImage(circleImage);
			} else {
				// Unlike the other cases, the WEIXIN_CIRCLE fallback image is share_show_icon
				// rather than share_show_pic.
				circleImage = new UMImage(host.context, R.drawable.share_show_icon);
				circleMedia.setShareImage(circleImage);
			}
			circleMedia.setShareImage(circleImage);
			circleMedia.setTitle(host.shareContent);
			host.socialService.setShareMedia(circleMedia);
			shareVia(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.menu_2:
			// qq好友
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(host.shareText);
			qqShareContent.setTargetUrl(host.appUrl);
			if (host.shareImage != null && !host.shareImage.isRecycled()) {
				qqShareContent.setShareImage(new UMImage(host.context, host.shareImage));
			} else {
				qqShareContent.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
			}
			qqShareContent.setTitle(host.shareContent);
			host.socialService.setShareMedia(qqShareContent);
			shareVia(SHARE_MEDIA.QQ);
			break;
		case R.id.menu_3:
			// qq空间
			QZoneShareContent qzone = new QZoneShareContent();
			// Text and URL are joined with no separator, so shareText "Hi" is followed directly by
			// appUrl; the SINA case does the same.
			qzone.setShareContent(host.shareText + host.appUrl);
			qzone.setTargetUrl(host.appUrl);
			qzone.setTitle(host.shareContent);
			if (host.shareImage != null && !host.shareImage.isRecycled()) {
				qzone.setShareImage(new UMImage(host.context, host.shareImage));
			} else {
				qzone.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
			}
			host.socialService.setShareMedia(qzone);
			shareVia(SHARE_MEDIA.QZONE);
			break;
		case R.id.menu_4:
			// 新浪微博
			SinaShareContent sina = new SinaShareContent();
			sina.setShareContent(host.shareText + host.appUrl);
			sina.setTargetUrl(host.appUrl);
			if (host.shareImage != null && !host.shareImage.isRecycled()) {
				sina.setShareImage(new UMImage(host.context, host.shareImage));
			} else {
				sina.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
			}
			host.socialService.setShareMedia(sina);
			shareVia(SHARE_MEDIA.SINA);

			break;
		case R.id.menu_5:
			// 腾讯微博
			TencentWbShareContent tencent = new TencentWbShareContent();
			// TENCENT places a fixed attribution in parentheses between the text and the URL.
			tencent.setShareContent(host.shareText + "(来自@示例浏览器) " + host.appUrl);
			tencent.setTargetUrl(host.appUrl);
			if (host.shareImage != null && !host.shareImage.isRecycled()) {
				tencent.setShareImage(new UMImage(host.context, host.shareImage));
			} else {
				tencent.setShareImage(new UMImage(host.context, R.drawable.share_show_pic));
			}
			host.socialService.setShareMedia(tencent);
			shareVia(SHARE_MEDIA.TENCENT);
			break;
		case R.id.menu_6:
			// 短信
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			sendIntent.putExtra("sms_body", host.shareText + " " + host.appUrl + " 来自@示例手机浏览器");
			sendIntent.setType("vnd.android-dir/mms-sms");
			try {
				// host.context must be an Activity here; if no app handles the intent,
				// ActivityNotFoundException becomes a toast and a log line.
				Activity activity = (Activity) host.context;
				activity.startActivity(sendIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(host.context, "无法短信分享，请重试", Toast.LENGTH_SHORT).show();
				LogUtils.info("SharePage", "sms activity not found......");
			}
			break;
		case R.id.menu_7:
			// 更多
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, host.shareText + host.appUrl);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity activity = (Activity) host.context;
			activity.startActivity(Intent.createChooser(intent, "分享"));
			break;

		}

	}

}
