/*
 * Orders contacts by String.compareTo on their getItemForIndex keys, so the order is
 * case-sensitive and follows UTF-16 code units.
 */
package com.normetix.ui.contacts;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface>{
	
	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		
		if ((lhs.getItemForIndex()==null)||(rhs.getItemForIndex()==null)) {
			return -1;
		}
		
		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		
	}

}
