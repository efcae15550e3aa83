/*
 * Click listener that fades the contact guide from full to zero opacity over 600 ms. Once the
 * animation ends, ContactGuideAnimationListener hides the view for good. Nothing runs when
 * uploadContactsGuide is null.
 */
package com.veltetor.freecallbacks;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.veltetor_news.R;

class ContactGuideClickListener implements View.OnClickListener {
    final FreeCallbacksHomeActivity activity;

    ContactGuideClickListener(FreeCallbacksHomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void onClick(View view) {
            if(this.activity.uploadContactsGuide != null) {
                // Alpha alone only makes the view transparent, so the listener set below is what
                // finally removes it.
                AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                animation.setDuration(600L);
                animation.setAnimationListener(new ContactGuideAnimationListener(this));
                View guideView = this.activity.findViewById(R.id.contact_guide);
                guideView.startAnimation(animation);
            }

        }
    }
