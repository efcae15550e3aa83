package com.veltetor;

import android.util.SparseArray;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * The open tabs, their groups and which one is current.
 */
public class TabControl {
	/**
	 * Enforced only through canCreateNewTab; addTab itself adds past this limit.
	 */
	static final int MAX_TABS = 8;
	private final ArrayList<Tab> tabs = new ArrayList<Tab>();
	private final SparseArray<TabGroup> groups = new SparseArray<TabGroup>();
	private Tab currentTab;
	private int nextGroupId = 1;
	NavigationBarTablet tabBar;

	/**
	 * Adds a tab to the parent's group, or to a new group when it has no parent.
	 */
	Tab addTab(BrowserWebViewSub webView, Tab parent) {
		// Group ids start at 1 and are never reused.
		int groupId = parent != null ? parent.getGroupId() : nextGroupId++;
		Tab tab = new Tab(webView, parent, groupId);
		tabs.add(tab);
		TabGroup group = groups.get(groupId);
		if (group == null) {
			group = new TabGroup();
			group.groupId = groupId;
			groups.put(groupId, group);
		}
		group.getTabs().add(tab);
		return tab;
	}

	/**
	 * Removes and destroys a tab; the current tab moves to a neighbour.
	 */
	void removeTab(Tab tab) {
		int index = tabs.indexOf(tab);
		if (index < 0) {
			return;
		}
		tabs.remove(index);
		TabGroup group = groups.get(tab.getGroupId());
		// The group always exists here, because addTab creates it for every tab.
		group.getTabs().remove(tab);
		if (group.getTabCount() == 0) {
			groups.remove(tab.getGroupId());
		}
		if (currentTab == tab) {
			// The tab that slid into the removed slot becomes current, or the new last tab.
			// Example: removing index 3 of 4 gives index 2. It is not made active.
			currentTab = tabs.isEmpty() ? null : tabs.get(Math.min(index, tabs.size() - 1));
		}
		// Destroyed only after it is out of every list.
		tab.destroy();
	}

	public boolean canCreateNewTab() {
		return tabs.size() < MAX_TABS;
	}

	public Tab getCurrentTab() {
		return currentTab;
	}

	void setCurrentTab(Tab tab) {
		currentTab = tab;
	}

	ArrayList<Tab> getTabs() {
		// The live list: copy it before removing tabs while iterating.
		return tabs;
	}

	public TabGroup getTabGroup(Tab tab) {
		return groups.get(tab.getGroupId());
	}

	public NavigationBarTablet getTabBar() {
		return tabBar;
	}

	public WebView getCurrentWebView() {
		return currentTab != null ? currentTab.getWebView() : null;
	}

	public void pauseCurrentWebView() {
		if (currentTab != null) {
			currentTab.getWebView().onPause();
		}
	}
}
