/*
 * A Handler with no behavior of its own; every message goes only to the base handleMessage.
 */
package com.veltetor.search;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler{
    public MessageHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
