/*
 * Carries the title, text, link and page callback id for one share. When run, it calls
 * SocialUtils.shareViaWeixinCircle with the JavaScript interface's context, and the listener reads
 * activity and callbackId back from this object.
 */
package com.veltetor.freecallbacks;

class ShareViaWeixinCircleRunnable implements Runnable {

    final ProfileFragment.MyProfileJavaScriptInterface javascriptInterface;
    final String title;
    final String text;
    final String url;
    final FreeCallbacksHomeActivity activity;
    final String callbackId;

    ShareViaWeixinCircleRunnable(ProfileFragment.MyProfileJavaScriptInterface javascriptInterface, String title, String text, String url, FreeCallbacksHomeActivity activity, String callbackId) {
        this.javascriptInterface = javascriptInterface;
        this.title = title;
        this.text = text;
        this.url = url;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        SocialUtils.shareViaWeixinCircle(javascriptInterface.context, title, text, url, new ShareViaWeixinCircleListener(ShareViaWeixinCircleRunnable.this));
    }

}
