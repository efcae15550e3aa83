/*
 * Timer task that posts a CallbackCountdownRunnable to the activity's mHandler on each run, so the
 * countdown work runs on that handler's thread; it keeps the Timer so the runnable can cancel it.
 */
package com.veltetor.freecallbacks;

import java.util.Timer;
import java.util.TimerTask;

class CallbackCountdownTask extends TimerTask {
    final FreeCallbacksHomeActivity activity;
    final Timer timer;

    CallbackCountdownTask(FreeCallbacksHomeActivity activity, Timer timer) {
            super();
            this.activity = activity;
            this.timer = timer;
        }

        public void run() {
            this.activity.mHandler.post(new CallbackCountdownRunnable(this));
        }
    }
