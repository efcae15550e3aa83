/*
 * Animates a progress bar: each message 42 moves the current progress one increment toward the
 * target, capped at the target, and the handler schedules itself every 40 ms until the target is
 * reached.
 */
package com.veltetor.freecallbacks;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final PageProgressView view;

    ProgressHandler(PageProgressView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 42) return;
        view.mCurrentProgress = Math.min(view.mTargetProgress, view.mCurrentProgress + view.mIncrement);
        // Progress runs from 0 to 10000, so width 720 at progress 5000 gives right = 720 * 5000 /
        // 10000 = 360.
        view.mBounds.right = view.getWidth() * view.mCurrentProgress / 10000;
        view.invalidate();
        if (view.mCurrentProgress < view.mTargetProgress) {
            sendMessageDelayed(view.mHandler.obtainMessage(42), 40L);
        }
    }
}
