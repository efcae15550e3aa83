package com.normetix.utils;

/**
 * How an account is shown: its text colour and whether it may be used.
 */
public class AccountConfig {
	/**
	 * An ARGB colour int, such as Color.WHITE.
	 */
	public int color;
	public boolean enabled;
}
