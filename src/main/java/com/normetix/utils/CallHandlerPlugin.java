package com.normetix.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * An app component (named "package/class") that handles calls for an account. Each component gets
 * a negative account id, so it never clashes with a stored account; loading reads its label and
 * icon.
 */
public class CallHandlerPlugin {
	/**
	 * Maps generated ids back to component names. Only getAccountIdFor fills it, so load knows
	 * only ids issued in this process.
	 */
	private static final Map<Long, String> componentNames = new HashMap<Long, String>();

	private final Context context;
	private String label;
	private Drawable icon;

	public CallHandlerPlugin(Context context) {
		this.context = context;
	}

	public static synchronized long getAccountIdFor(Context context, String componentName) {
		// Masking to 31 bits keeps the hash non-negative, so ids run from -1 down to -2147483648.
		// A hash of 0 gives -1, and a hash of -1 gives -2147483648.
		long id = -1L - (componentName.hashCode() & 0x7fffffffL);
		componentNames.put(id, componentName);
		return id;
	}

	/** Reads the label and icon of the account's component, then tells the listener. */
	public void load(Long accountId, String number, PluginLoadListener listener) {
		String name;
		// This takes the same class lock as getAccountIdFor.
		synchronized (CallHandlerPlugin.class) {
			name = componentNames.get(accountId);
		}
		// Unknown ids and names that do not parse leave label and icon null.
		ComponentName component = name == null ? null : ComponentName.unflattenFromString(name);
		if (component != null) {
			PackageManager pm = context.getPackageManager();
			try {
				ActivityInfo info = pm.getActivityInfo(component, 0);
				label = info.loadLabel(pm).toString();
				icon = info.loadIcon(pm);
			} catch (PackageManager.NameNotFoundException e) {
				AppLogger.d("CallHandlerPlugin", "No call handler " + name);
			}
		}
		// The listener is told even when nothing loaded, so it must accept a null label and icon.
		if (listener != null) {
			listener.onPluginLoaded(this);
		}
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}
}
