/*
 * Runnable that calls reset on the BasicSharePage's content when that field is non-null.
 */
package com.veltetor.menu;

class BasicShareDismissTask implements Runnable {
    BasicShareDismissTask (final BasicSharePage host) {
        this.host = host;
    }
    
    final BasicSharePage host;

    @Override
    public void run() {
        if (host.content != null) {
            host.content.reset();
        }

    }
}
