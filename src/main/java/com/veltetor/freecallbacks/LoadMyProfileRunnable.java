/*
 * Runnable that, when run, loads the profile page URL into the home activity. The URL comes from
 * FreeCallbacksClient and is built fresh on every run instead of being stored.
 */
package com.veltetor.freecallbacks;

final class LoadMyProfileRunnable implements Runnable {

    final ProfileFragment.MyProfileJavaScriptInterface javascriptInterface;
    final FreeCallbacksHomeActivity activity;

    LoadMyProfileRunnable(ProfileFragment.MyProfileJavaScriptInterface javascriptInterface, FreeCallbacksHomeActivity activity) {
        this.javascriptInterface = javascriptInterface;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadUrl(FreeCallbacksClient.buildMyProfileUrl());
    }

}
