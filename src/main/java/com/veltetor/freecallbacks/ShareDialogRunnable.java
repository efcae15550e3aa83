/*
 * Runnable that carries a title, text and url set at construction and, when run, opens
 * FreeCallbacksHomeActivity's sharing dialog with them.
 */
package com.veltetor.freecallbacks;

class ShareDialogRunnable implements Runnable {
    final ProfileFragment.MyProfileJavaScriptInterface javascriptInterface;
    final FreeCallbacksHomeActivity activity;
    final String title;
    final String text;
    final String url;

    ShareDialogRunnable(ProfileFragment.MyProfileJavaScriptInterface javascriptInterface, FreeCallbacksHomeActivity activity, String title, String text, String url) {
        this.javascriptInterface = javascriptInterface;
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.url = url;
        }

        public void run() {
            this.activity.showDialogForSharing(this.title, this.text, this.url);
        }
    }
