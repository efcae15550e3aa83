package com.veltetor.freecallbacks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veltetor.accountmanger.AccountManager;
import com.veltetor.preferences.PreferenceHelper;

/**
 * Asks the server once whether the logged-in account has a phone bound and stores the answer
 * (BoundPhoneCheckHandler).
 */
public class FetchBoundPhoneNumberPatchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Skipped when logged out or once the checked flag is set. This service does not set that
		// flag.
		if (AccountManager.getInstance(this).isLoggedIn()
				&& !PreferenceHelper.getBoolean2("phone_number_bounding_status_checked", false)) {
			com.normetix.api.AccountStatusClient.fetchBindStatus(this, new BoundPhoneCheckHandler(this));
		}
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
}
