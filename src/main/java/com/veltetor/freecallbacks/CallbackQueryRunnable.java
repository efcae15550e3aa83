/*
 * Runnable that, when run, has its PhoneStateReceiver send the callback-result query for the
 * stored call id.
 */
package com.veltetor.freecallbacks;

class CallbackQueryRunnable implements Runnable {
    final PhoneStateReceiver receiver;

    CallbackQueryRunnable(PhoneStateReceiver receiver) {
            super();
            this.receiver = receiver;
        }

        public void run() {
            this.receiver.queryCallbackResult();
        }
    }
