/*
 * Carries the title, text, link and page callback id for one share. When run, it calls
 * SocialUtils.shareViaWeibo with the JavaScript interface's context, not the activity, and the
 * listener reads activity and callbackId back from this object.
 */
package com.veltetor.freecallbacks;

class ShareViaWeiboRunnable implements Runnable {

    final ProfileFragment.MyProfileJavaScriptInterface javascriptInterface;
    final String title;
    final String text;
    final String url;
    final FreeCallbacksHomeActivity activity;
    final String callbackId;

    ShareViaWeiboRunnable(ProfileFragment.MyProfileJavaScriptInterface javascriptInterface,
                                        String title, String text, String url, FreeCallbacksHomeActivity activity, String callbackId) {
        this.javascriptInterface = javascriptInterface;
        this.title = title;
        this.text = text;
        this.url = url;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        SocialUtils.shareViaWeibo(javascriptInterface.context, title, text, url, new ShareViaWeiboListener(ShareViaWeiboRunnable.this));
    }

}
