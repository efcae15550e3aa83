/*
 * Renders FavPopupWindow's spring. Each update maps the spring value to the panel's translationY
 * and the shadow's alpha, activation marks the popup as animating, and rest clears that flag.
 */
package com.veltetor.menu;

class SpringListener2 implements com.facebook.rebound.SpringListener {
    final FavPopupWindow popup;

    SpringListener2(FavPopupWindow pop) {
        popup = pop;
    }

    @Override
    public void onSpringEndStateChange(com.facebook.rebound.Spring spring) {
    }

    @Override
    public void onSpringAtRest(com.facebook.rebound.Spring spring) {
        // A spring resting anywhere other than 0, the shown value, has settled closed. The pending
        // hide message is replaced by one sent at once, so HideCallback makes the view invisible
        // without waiting for the delay.
        if (popup.spring.getCurrentValue() != 0d) {
            popup.hideHandler.removeMessages(0);
            popup.hideHandler.sendEmptyMessage(0);

        }
        popup.animating = false;
    }

    @Override
    public void onSpringActivate(com.facebook.rebound.Spring spring) {
        popup.animating = true;
    }

    @Override
    public void onSpringUpdate(com.facebook.rebound.Spring spring) {
        float value = (float) popup.spring.getCurrentValue();
        // Linear mapping from minTranslationY to maxTranslationY. Value 1 gives the hidden offset
        // and alpha 0, and value 0 gives the shown offset and alpha 0.33. At density 2, value 0.5
        // gives 250 px and alpha 0.165.
        float mappedVal =
                popup.minTranslationY + ((popup.maxTranslationY - popup.minTranslationY)
                        * value);

        popup.contentView.setTranslationY(mappedVal);
        popup.shadowView.setAlpha(Math.abs(0.33F - value * 0.33F));
    }
}
