package com.veltetor.search;

/**
 * A search engine as listed in the search engine preference: a key and a label to show.
 */
public interface SearchEngineEntry {
	/**
	 * The key that identifies the engine; getLabel is the text shown to the user.
	 */
	String getName();

	String getLabel();
}
