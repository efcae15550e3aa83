package com.normetix.utils;

/**
 * Told when a call handler plugin has loaded its label and icon.
 */
public interface PluginLoadListener {
	/**
	 * This is called on the thread that ran load, even when label and icon stayed null.
	 */
	void onPluginLoaded(CallHandlerPlugin plugin);
}
