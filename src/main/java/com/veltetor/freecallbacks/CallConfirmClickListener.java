/*
 * Dialog listener that, on any button (which is ignored), starts the activity's calling procedure
 * with the number held in mCallingNumber at click time.
 */
package com.veltetor.freecallbacks;

import android.content.DialogInterface;

class CallConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final FreeCallbacksHomeActivity activity;

    CallConfirmClickListener(FreeCallbacksHomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.activity.startCallingProcedure(this.activity.mCallingNumber);
        }
    }
