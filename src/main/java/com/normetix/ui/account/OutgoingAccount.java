/*
 * Represents an account offered for an outgoing call, built in one of two ways. From a stored
 * SipProfile, it reads the account's color and enabled flag from settings and has no call handler.
 * From a call handler plugin name, it creates a profile with the resolved id, loads the plugin and
 * blocks for up to three seconds until OutgoingLoadCallback releases a shared semaphore. It then
 * copies the plugin's label and icon. The dialled number is rewritten per account unless the
 * loader's ignoreRewriting is set.
 */
package com.normetix.ui.account;

import com.normetix.api.SipProfile;
import com.normetix.models.AccountNumberResolver;
import com.normetix.utils.AccountConfig;
import com.normetix.utils.AccountSettingsReader;
import com.normetix.utils.AppLogger;
import com.normetix.utils.CallHandlerPlugin;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class OutgoingAccount {
    final AccountsLoader loader;
    final SipProfile profile;
    final boolean isDefault;
    final CallHandlerPlugin callHandler;
    private final int textColor;
    private final boolean enabled;
    
    
    /**
     * Profile-based account: the null callHandler tells it apart from a plugin account.
     */
    public OutgoingAccount(AccountsLoader loader, SipProfile account, boolean isDefault) {
        this.loader = loader;
        this.profile = account;
        this.isDefault = isDefault;

        AccountConfig accountConfig = AccountSettingsReader.readConfig(loader.getContext(), account.id);
        this.textColor = accountConfig.color;
        this.enabled = accountConfig.enabled;
        this.callHandler = null;
    }
    
    /**
     * Blocks the calling thread for up to three seconds while the plugin loads.
     */
    public OutgoingAccount(AccountsLoader loader, String accountName, boolean isDefault) {
        this.loader = loader;
        this.profile = new SipProfile();
        long accountId = CallHandlerPlugin.getAccountIdFor(loader.getContext(), accountName);
        profile.id = accountId;
        profile.wizard = "EXPERT";
        
        CallHandlerPlugin providerPlugin = new CallHandlerPlugin(loader.getContext());
        // Starts with zero permits, so the tryAcquire below waits until the callback releases one.
        final Semaphore semaphore = new Semaphore(0);
        // Apply the account's number rewriting unless it is disabled
        String numberToDial = loader.numberToCall;
        if (!loader.ignoreRewriting) {
            numberToDial = AccountNumberResolver.rewriteNumber(loader.getContext(), accountId, loader.numberToCall);
        }
        // The number passed here is already rewritten, so the plugin sees the number that will be
        // dialled.
        providerPlugin.load((Long) accountId, numberToDial, new OutgoingLoadCallback(OutgoingAccount.this, loader, semaphore));
        boolean acquired = false;
        try {
            acquired = semaphore.tryAcquire(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            AppLogger.d("OutgoingAccountsLoader", "Not possible to bind callhandler plugin");
        }
        // After a timeout or interrupt, construction still continues, and the label and icon are
        // read from the plugin anyway.
        if (!acquired) {
            AppLogger.d("OutgoingAccountsLoader", "Unreachable callhandler plugin " + accountName);
        }
        profile.displayName = providerPlugin.getLabel();
        profile.icon = providerPlugin.getIcon();

        this.isDefault = isDefault;
        
        // Plugin accounts always use white text and are always enabled.
        this.textColor = loader.getContext().getResources().getColor(android.R.color.white);
        this.enabled = true;
        this.callHandler = providerPlugin;
    }
    
    /**
     * Applies the same rewriting as the constructor, using profile.id, which for plugin accounts
     * is the id resolved from the account name.
     */
    public String resolveNumber(String number) {
        String toDial;
        if (!loader.ignoreRewriting) {
            toDial = AccountNumberResolver.rewriteNumber(loader.getContext(), profile.id, number);
        } else {
            toDial = number;
        }
        return toDial;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }
    
  
}
