package com.normetix.api;

import android.graphics.drawable.Drawable;

/**
 * An account calls can be placed through: its id, the wizard that set it up, the name shown and
 * the icon.
 */
public class SipProfile {
	public long id;
	public String wizard;
	public String displayName;
	public Drawable icon;
}
