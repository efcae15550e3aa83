package com.veltetor;

public interface SuggestionActionListener {

	/**
	 * A suggestion or the typed text was chosen: text, then url and extra (either may be null).
	 */
	void onAction(String text, String url, String extra);

	/**
	 * Gets the suggestion text to copy.
	 */
	void onCopySuggestion(String text);

	void onDismiss();

	void onCloseInputHelper();
}
