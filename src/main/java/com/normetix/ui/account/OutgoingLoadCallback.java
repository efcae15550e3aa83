/*
 * Wakes the thread waiting in the plugin-based OutgoingAccount constructor. When the call handler
 * plugin reports it has loaded, this listener logs the event and releases one permit on the
 * semaphore it shares with that constructor.
 */
package com.normetix.ui.account;

import com.normetix.utils.AppLogger;
import com.normetix.utils.CallHandlerPlugin;
import com.normetix.utils.PluginLoadListener;

import java.util.concurrent.Semaphore;

class OutgoingLoadCallback implements PluginLoadListener {
    final Semaphore semaphore;
    final AccountsLoader loader;
    final OutgoingAccount account;


    OutgoingLoadCallback(OutgoingAccount account, AccountsLoader loader, final Semaphore semaphore) {
        this.account = account;
        this.loader = loader;
        this.semaphore = semaphore;
    }

    @Override
    public void onPluginLoaded(CallHandlerPlugin p) {
        AppLogger.info("OutgoingAccountsLoader", "Callhandler loaded");
        // Each semaphore belongs to one constructor call, so a release that arrives after the
        // timeout affects no other account.
        semaphore.release();
    }
}
