package com.normetix.ui.contacts;

import java.util.List;

/**
 * Names the section of a contact from its sort key: the key's first letter, "0" for keys that
 * start with "[" (numbers) and "#" for keys that start with "]" (anything else).
 */
public class ContactsSectionIndexer {

	public ContactsSectionIndexer(List<ContactItemInterface> contacts) {
	}

	/**
	 * Null and empty keys also go under "#". For example, "Zhang" gives "Z".
	 */
	public String getSectionTitle(String indexKey) {
		if (indexKey == null || indexKey.length() == 0 || indexKey.startsWith("]")) {
			return "#";
		}
		if (indexKey.startsWith("[")) {
			return "0";
		}
		return indexKey.substring(0, 1);
	}
}
