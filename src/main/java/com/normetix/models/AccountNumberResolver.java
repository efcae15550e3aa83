package com.normetix.models;

import android.content.Context;

/**
 * Turns a number as typed or stored into the digits an account dials: everything but digits,
 * "+", "*" and "#" is dropped.
 */
public class AccountNumberResolver {
	/**
	 * Null stays null. Otherwise, e.g., "(010) 123-4567" becomes "0101234567".
	 */
	public static String rewriteNumber(Context context, long accountId, String number) {
		if (number == null) {
			return null;
		}
		return number.replaceAll("[^0-9+*#]", "");
	}
}
