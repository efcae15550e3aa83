package com.normetix.ui.account;

import android.content.Context;

/**
 * What the outgoing accounts are built for: the number to call, and whether the accounts'
 * number rewriting is skipped.
 */
class AccountsLoader {
	private final Context context;
	final String numberToCall;
	/**
	 * When true, numberToCall is dialled as given, without the account's rewriting.
	 */
	final boolean ignoreRewriting;

	AccountsLoader(Context context, String numberToCall, boolean ignoreRewriting) {
		this.context = context;
		this.numberToCall = numberToCall;
		this.ignoreRewriting = ignoreRewriting;
	}

	Context getContext() {
		return context;
	}
}
