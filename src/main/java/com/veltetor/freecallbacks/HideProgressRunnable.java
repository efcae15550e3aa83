/*
 * Runnable that, when run, sets the activity's mPageProgressView to GONE, taking it out of layout.
 */
package com.veltetor.freecallbacks;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final FreeCallbacksHomeActivity activity;

    HideProgressRunnable(FreeCallbacksHomeActivity activity) {
      super();
      this.activity = activity;
   }

   public void run() {
      this.activity.mPageProgressView.setVisibility(View.GONE);
   }
}
