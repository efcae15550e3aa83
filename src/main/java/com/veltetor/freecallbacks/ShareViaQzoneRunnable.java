/*
 * Carries the title, text, link and page callback id for one share. When run, it passes them to
 * SocialUtils.shareViaQzone with the activity as the context, and the attached listener reads
 * activity and callbackId back from this object.
 */
package com.veltetor.freecallbacks;

class ShareViaQzoneRunnable implements Runnable {

    final ProfileFragment.MyProfileJavaScriptInterface javascriptInterface;
    final FreeCallbacksHomeActivity activity;
    final String title;
    final String text;
    final String url;
    final String callbackId;

    ShareViaQzoneRunnable(ProfileFragment.MyProfileJavaScriptInterface javascriptInterface, FreeCallbacksHomeActivity activity, String title, String text, String url, String callbackId) {
        this.javascriptInterface = javascriptInterface;
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.url = url;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        SocialUtils.shareViaQzone(activity, title, text, url, new ShareViaQzoneListener(ShareViaQzoneRunnable.this));
    }

}
