/*
 * Resets the UI's pendingState to 0 on every incoming message, then runs the default Handler
 * processing.
 */
package com.veltetor;

import android.os.Handler;
import android.os.Message;

class BaseUiHandler extends Handler {
    final BaseUi baseUi;

    BaseUiHandler(BaseUi baseUi) {
        super();
        this.baseUi = baseUi;
    }

    @Override
    public void handleMessage(Message msg) {
        baseUi.pendingState = 0;
        super.handleMessage(msg);
    }
}
