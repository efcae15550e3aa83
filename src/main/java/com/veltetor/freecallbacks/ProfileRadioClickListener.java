/*
 * Click listener for the profile tab button. The first click after mIsProfileRadioButtonRechecked
 * is cleared only sets it. Each later click while it stays true reloads the profile page URL.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class ProfileRadioClickListener implements View.OnClickListener {
    final FreeCallbacksHomeActivity activity;

    ProfileRadioClickListener(FreeCallbacksHomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void onClick(View view) {
            if (this.activity.mIsProfileRadioButtonRechecked) {
                activity.mMyProfileFragment.loadUrl(FreeCallbacksClient.buildMyProfileUrl());
            } else {
                activity.mIsProfileRadioButtonRechecked = true;
            }

        }
    }
