/*
 * Reports the result of a Weibo share to the profile page through the task's activity. Response
 * code 200 loads a JavaScript URL built from the task's callback id and true; any other code loads
 * it with false.
 */
package com.veltetor.freecallbacks;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class WeiboShareListener implements SnsPostListener {
    final ShareViaWeiboRunnable task;

    WeiboShareListener(ShareViaWeiboRunnable task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int responseCode, SocializeEntity entity) {
        if (responseCode == 200) {
            task.activity.loadUrl(ProfileFragment.MyProfileJavaScriptInterface.urlForJavaScriptExecution(task.callbackId, true));
        } else {
            task.activity.loadUrl(ProfileFragment.MyProfileJavaScriptInterface.urlForJavaScriptExecution(task.callbackId, false));
        }

    }

}
