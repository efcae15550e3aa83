/*
 * Animation listener that, when the fade-out started by ContactGuideClickListener ends, sets
 * uploadContactsGuide to GONE so it stops taking layout space; start and repeat do nothing.
 */
package com.veltetor.freecallbacks;

import android.view.View;
import android.view.animation.Animation;

class ContactGuideAnimationListener implements Animation.AnimationListener {
    final ContactGuideClickListener guideClickListener;

    ContactGuideAnimationListener(ContactGuideClickListener guideClickListener) {
          super();
          this.guideClickListener = guideClickListener;
      }

      public void onAnimationEnd(Animation animation) {
          this.guideClickListener.activity.uploadContactsGuide.setVisibility(View.GONE);
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
  }
