package com.veltetor.menu;

/**
 * Maps spring value to sheet slide and shadow dimming; at rest away from 0 it triggers the hide.
 */
class SpringListener2 implements com.facebook.rebound.m {
    final FavPopupWindow popup;

    SpringListener2(FavPopupWindow pop) {
        popup = pop;
    }

    @Override
    public void a(com.facebook.rebound.h spring) {
    }

    @Override
    public void b(com.facebook.rebound.h spring) {
        if (popup.spring.b() != 0d) {
            popup.hideHandler.removeMessages(0);
            popup.hideHandler.sendEmptyMessage(0);

        }
        popup.animating = false;
    }

    @Override
    public void c(com.facebook.rebound.h spring) {
        popup.animating = true;
    }

    @Override
    public void d(com.facebook.rebound.h spring) {
        // Value 0 gives minTranslationY and full 0.33 shadow alpha; value 1 gives maxTranslationY
        // and alpha 0.
        float value = (float) popup.spring.b();
        float mappedVal =
                popup.minTranslationY + ((popup.maxTranslationY - popup.minTranslationY)
                        * value);

        popup.contentView.setTranslationY(mappedVal);
        popup.shadowView.setAlpha(Math.abs(0.33F - value * 0.33F));
    }
}
