/*
 * Runs on the activity's handler once per timer tick. While the activity is not finishing, it
 * shows the callback feedback dialog once the report flag is up, and it counts the feedback
 * countdown down. An IllegalStateException from showing the dialog is logged and reported to
 * analytics instead of crashing.
 */
package com.veltetor.freecallbacks;

import com.veltetor.utils.ClickTracker;
import com.veltetor.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

class CallbackCountdownRunnable implements Runnable {
    final CallbackCountdownTask task;

    CallbackCountdownRunnable(CallbackCountdownTask task) {
            super();
            this.task = task;
        }

        public void run() {
            if(!this.task.activity.isFinishing()) {
                if(this.task.activity.mWillShowCallbackReportDialog) {
                    // Clearing the flag before showing keeps later ticks from opening the dialog a
                    // second time.
                    this.task.activity.mWillShowCallbackReportDialog = false;
                    this.task.timer.cancel();
                    ClickTracker.trackEvent("show_dialog_after_callback_success");

                    try {
                        this.task.activity.showCallbackFeedbackDialog();
                    } catch (IllegalStateException e) {
                        LogUtils.error(e.toString());
                        MobclickAgent.reportError(this.task.activity, "IllegalStateException: commit after onSaveInstanceState()");
                    }
                }

                FreeCallbacksHomeActivity homeActivity = this.task.activity;
                // The count still drops on the tick that shows the dialog; from 3, three ticks
                // give 2, 1, 0 and the third cancels the timer.
                homeActivity.mCallbackFeedbackCountdown--;
                if(this.task.activity.mCallbackFeedbackCountdown == 0) {
                    this.task.timer.cancel();
                }
            }

        }
    }
