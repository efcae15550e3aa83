/*
 * Background thread that builds a call-log entry for the activity's current phone number, stamped
 * with the current time, and inserts it through the content resolver without blocking the UI
 * thread.
 */
package com.veltetor.freecallbacks;

import android.content.ContentValues;

final class CallLogThread extends Thread {

    final CallbackResponseHandler handler;

    CallLogThread(CallbackResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ContentValues cv = CallLogHelper.log(handler.activity.mPhoneNumber, System.currentTimeMillis());
        handler.activity.getContentResolver().insert(
                com.normetix.api.CallLogUris.CALLS, cv);
    }
}
