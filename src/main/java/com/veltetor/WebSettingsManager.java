package com.veltetor;

import android.content.Context;

/**
 * Holds where the web settings come from and go to; AppSettings creates it once initialised.
 */
public class WebSettingsManager {
	/**
	 * Package-visible and final; all three are set once here and never replaced.
	 */
	final Context context;
	final SettingsSource source;
	final SettingsStore store;

	public WebSettingsManager(Context context, SettingsSource source, SettingsStore store) {
		this.context = context;
		this.source = source;
		this.store = store;
	}
}
