// Stand-in for the Umeng social share SDK's share service. There are no share servers or platform apps:
// postShare hands the text (and link) over to the system share sheet and tells the listener whether
// that worked (200) or not.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private static final int CODE_HANDED_OVER = 200;
	private static final int CODE_FAILED = 40000;

	private final SocializeEntity entity = new SocializeEntity();
	private String shareContent;
	private BaseShareContent shareMedia;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public void setShareMedia(BaseShareContent media) {
		this.shareMedia = media;
	}

	/**
	 * The platform argument is only passed back to the listener: every target gets the same system
	 * share sheet, whereas the Umeng SDK shares to the chosen platform.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		String text = shareContent;
		String title = null;
		if (shareMedia != null) {
			if (shareMedia.getShareContent() != null) {
				text = shareMedia.getShareContent();
			}
			title = shareMedia.getTitle();
			String url = shareMedia.getTargetUrl();
			if (url != null && (text == null || !text.contains(url))) {
				text = text == null ? url : text + " " + url;
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, "分享");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The code reports only that the chooser opened, so 200 comes even if the user then
		// cancels.
		int code = CODE_HANDED_OVER;
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			code = CODE_FAILED;
		}
		if (listener != null) {
			listener.onComplete(platform, code, entity);
		}
	}
}
