/*
 * Click listener that routes any click on its view to the intro activity's onBackPressed, acting
 * like the back key.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class IntroBackClickListener implements View.OnClickListener {
    final FreeCallbacksIntroActivity activity;

    IntroBackClickListener(FreeCallbacksIntroActivity activity) {
            super();
            this.activity = activity;
        }

        public void onClick(View view) {
            this.activity.onBackPressed();
        }
    }
