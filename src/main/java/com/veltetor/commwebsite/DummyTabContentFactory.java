/*
 * Gives each TabHost tab an empty View with zero minimum size, so the tabs act only as headers
 * while the ViewPager fed by TabsAdapter shows the fragments.
 */
package com.veltetor.commwebsite;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

 class DummyTabContentFactory implements TabHost.TabContentFactory {
	final HisAndFavAndWebLitActivity.TabsAdapter adapter;
    private final Context context;
	public DummyTabContentFactory(HisAndFavAndWebLitActivity.TabsAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}
	@Override
 	public View createTabContent(String tag) {
 		View v = new View(context);
 		v.setMinimumWidth(0);
 		v.setMinimumHeight(0);
 		return v;
 	}
 }
