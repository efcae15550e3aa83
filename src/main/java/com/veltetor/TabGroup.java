package com.veltetor;

import java.util.ArrayList;

/**
 * The tabs opened from one another, shown as the pages of one pager.
 */
public class TabGroup {
	int groupId;
	private final ArrayList<Tab> tabs = new ArrayList<Tab>();

	/**
	 * Returns the live list, not a copy, so changes made through it change the group.
	 */
	public ArrayList<Tab> getTabs() {
		return tabs;
	}

	public int getTabCount() {
		return tabs.size();
	}

	public int getGroupId() {
		return groupId;
	}

	public int indexOf(Tab tab) {
		return tabs.indexOf(tab);
	}
}
