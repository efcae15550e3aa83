/*
 * Background thread that decrements the splash activity's countingDown value once per second. For
 * each tick that leaves the count above zero it posts message 1 to the activity's handler, and
 * when the count reaches zero it posts message 2. The activity is held through a WeakReference, so
 * this thread does not keep it alive. Each step checks the reference again and stops quietly once
 * the activity has been collected.
 */
package com.veltetor.freecallbacks;

import android.os.Message;

import java.lang.ref.WeakReference;

final class SplashCountdownThread extends Thread {

    private final WeakReference<FreeCallbacksSplashAdActivity> activityRef;
    
    SplashCountdownThread(FreeCallbacksSplashAdActivity activity) {
        activityRef = new WeakReference<FreeCallbacksSplashAdActivity>(activity);
    }
    
    /**
     * The loop continues only while the activity is still reachable, the thread is not interrupted
     * and the count is above zero.
     */
    private boolean shouldContinueCounting() {
        return (activityRef != null) && (activityRef.get() != null)
                && (!Thread.currentThread().isInterrupted())
                && (activityRef.get().countingDown.get() > 0);
    }

    private void tickCountdown() {
        try {
            // If the sleep is interrupted, the interrupt flag is restored and the tick ends without
            // a decrement, and then the loop condition sees the interrupt flag.
            sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if ((activityRef == null) || (activityRef.get() == null) || (activityRef.get().countingDown == null))
            return;
        activityRef.get().countingDown.decrementAndGet();
        // Starting from 3, the first two ticks post message 1 with counts 2 and 1, and the third
        // decrement reaches 0 and sends message 2.
        if (activityRef.get().countingDown.get() <= 0) {
            sendFinishMessage();
        } else {
            Message countDownMsg = Message.obtain(activityRef.get().handler);
            countDownMsg.what = 1;
            activityRef.get().handler.sendMessage(countDownMsg);
        }
    }

    private void sendFinishMessage() {
        if ((activityRef.get() == null) || (activityRef.get().countingDown == null)) return;
        // No finish message is sent while the count is still positive, for example when the loop
        // ended because the thread was interrupted.
        if (activityRef.get().countingDown.get() > 0) return;
        Message finishMsg = Message.obtain(activityRef.get().handler);
        finishMsg.what = 2;
        activityRef.get().handler.sendMessage(finishMsg);
    }

    @Override
    public void run() {
        while (shouldContinueCounting()) {
            tickCountdown();
        }
        // Sends a finish message once the loop ends with the count at or below zero, including a
        // count that was already zero when the thread started.
        sendFinishMessage();
    }

}
