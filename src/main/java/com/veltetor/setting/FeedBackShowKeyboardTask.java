/*
 * Timer task that, when the timer fires, asks the input method manager to show the soft keyboard
 * for the feedback activity's contentInput field, with flags 0.
 */
package com.veltetor.setting;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class FeedBackShowKeyboardTask extends TimerTask {
    final FeedBackActivity activity;
    FeedBackShowKeyboardTask(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    @Override
    public void run() {
        InputMethodManager inputmethodmanager = (InputMethodManager) activity.contentInput.getContext().getSystemService(
                "input_method");
        inputmethodmanager.showSoftInput(activity.contentInput, 0);
    }
}
