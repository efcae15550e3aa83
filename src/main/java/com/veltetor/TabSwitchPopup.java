/*
 * Shows the open tabs' titles as a drop-down list under an anchor view, and switches to the tab
 * that is picked. show copies the tab list and builds one row per tab, so a row's position in
 * onItemClick indexes the same tab, and relayout reuses the stored anchor.
 */
package com.veltetor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Lists the open tabs over the tabs button; picking one shows it.
 */
public class TabSwitchPopup implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final WebUiController controller;
	private final BrowserController ui;
	private final PopupWindow popup;
	private final ListView list;
	/**
	 * Snapshot taken in show, so row positions still match tabs if the tab list changes while the
	 * popup is open.
	 */
	private final ArrayList<Tab> tabs = new ArrayList<Tab>();
	private View anchor;

	public TabSwitchPopup(Activity activity, WebUiController controller, BrowserController ui) {
		this.activity = activity;
		this.controller = controller;
		this.ui = ui;
		list = new ListView(activity);
		list.setOnItemClickListener(this);
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void show(View anchor) {
		this.anchor = anchor;
		tabs.clear();
		tabs.addAll(controller.getTabControl().getTabs());
		ArrayList<String> titles = new ArrayList<String>();
		for (Tab tab : tabs) {
			// A tab with no title shows its url instead, and String.valueOf turns a null url into
			// the text "null".
			titles.add(tab.getTitle() != null ? tab.getTitle() : String.valueOf(tab.getUrl()));
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		popup.showAsDropDown(anchor);
	}

	public void dismiss() {
		popup.dismiss();
	}

	public void dismissWithoutAnimation() {
		// Style 0 turns the exit animation off for this one dismiss, and the line after the
		// dismiss restores it so later shows still animate.
		popup.setAnimationStyle(0);
		popup.dismiss();
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	/**
	 * Re-anchors after a rotation.
	 */
	public void relayout() {
		if (popup.isShowing() && anchor != null) {
			popup.update(anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		Tab tab = tabs.get(position);
		// On the home page the tab is only made active and home is left, rather than going through
		// showTab.
		if (ui.isInHomepage) {
			controller.setActiveTab(tab);
			ui.exitHome(true);
		} else {
			controller.showTab(tab);
		}
	}
}
