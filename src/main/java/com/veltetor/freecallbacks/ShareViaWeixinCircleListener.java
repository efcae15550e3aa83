/*
 * Reports the result of a Weixin Circle share to the profile page. Response code 200 loads a
 * JavaScript URL built from the callback id and true; any other code loads it with false, so the
 * page's callback always gets an answer.
 */
package com.veltetor.freecallbacks;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareViaWeixinCircleListener implements SnsPostListener {

    final ShareViaWeixinCircleRunnable runnable;

    ShareViaWeixinCircleListener(ShareViaWeixinCircleRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int responseCode, SocializeEntity entity) {
        if (responseCode == 200) {
            runnable.activity.loadUrl(ProfileFragment.MyProfileJavaScriptInterface.urlForJavaScriptExecution(runnable.callbackId, true));
        } else {
            runnable.activity.loadUrl(ProfileFragment.MyProfileJavaScriptInterface.urlForJavaScriptExecution(runnable.callbackId, false));
        }
    }
}
