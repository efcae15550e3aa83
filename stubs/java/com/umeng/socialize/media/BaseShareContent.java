// Stand-in for the Umeng social share SDK's share content (common part of the per-platform contents):
// the text, title and link that UMSocialService.postShare hands to the system share sheet.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String shareContent;
	private String title;
	private String targetUrl;

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	/** The system share sheet is given text only, so the image is not kept. */
	public void setShareImage(UMImage image) {
	}
}
