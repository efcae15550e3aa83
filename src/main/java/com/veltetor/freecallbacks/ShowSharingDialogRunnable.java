/*
 * Runnable that, when run, asks the home activity to show its share dialog for the given title,
 * text and link. Unlike the share runnables, it carries no callback id, so nothing is reported
 * back to the page.
 */
package com.veltetor.freecallbacks;

final class ShowSharingDialogRunnable implements Runnable {

    final ProfileFragment.MyProfileJavaScriptInterface javascriptInterface;
    final FreeCallbacksHomeActivity activity;
    final String title;
    final String text;
    final String url;

    ShowSharingDialogRunnable(ProfileFragment.MyProfileJavaScriptInterface javascriptInterface, FreeCallbacksHomeActivity activity, String title, String text, String url) {
        this.javascriptInterface = javascriptInterface;
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.url = url;
    }

    @Override
    public void run() {
        activity.showDialogForSharing(title, text, url);
    }
}
