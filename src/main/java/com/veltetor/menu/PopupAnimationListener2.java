/*
 * Listener for the slide-up animation used when springs are off. When the animation ends it calls
 * DownloadUtils.countActiveDownloads with the popup's activity, matching what PopupSpringListener
 * does when the spring settles at the shown position.
 */
package com.veltetor.menu;

import android.view.animation.Animation;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

class PopupAnimationListener2 implements Animation.AnimationListener {
    PopupAnimationListener2(SharePopup popup) {
        this.popup = popup;
    }

    final SharePopup popup;
    
    @Override
    public void onAnimationEnd(Animation animation) {
        DownloadUtils.countActiveDownloads(popup.activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    
}
