/*
 * Drives the popup from its spring, where value 0 means shown and 1 means hidden. Updates move the
 * content and fade the shadow, and activation and rest toggle isAnimating.
 */
package com.veltetor.menu;

import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;

class PopupSpringListener implements SpringListener {
    
    PopupSpringListener (SharePopup popup) {
        this.popup = popup;
    }
    
    final SharePopup popup;

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // Resting at 0 means fully shown; any other rest value sends an immediate hide message and
        // first drops the delayed one queued by hide().
        if (popup.spring.getCurrentValue() == 0) {
            DownloadUtils.countActiveDownloads(popup.activity);
        }
        else {
            popup.hideHandler.removeMessages(0);
            popup.hideHandler.sendEmptyMessage(0);
        }
        popup.isAnimating = false;
    }

    @Override
    public void onSpringActivate(Spring spring) {
        popup.isAnimating = true;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) popup.spring.getCurrentValue();
        // Interpolates from slideEndY at 0 to slideStartY at 1: with start 500, end 60 and value
        // 0.5, the result is 440*0.5+60 = 280. Shadow alpha falls from 0.33 at 0 to 0 at 1.
        float slideY = (popup.slideStartY - popup.slideEndY) * value + popup.slideEndY;
        popup.contentView.setTranslationY(slideY);
        // shadowView从0.33
        popup.shadowView.setAlpha(Math.abs(0.33F - value * 0.33F));
    }

}
