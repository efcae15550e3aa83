/*
 * Per-tab record in TabsAdapter holding the fragment class and the arguments getItem uses to build
 * that tab's page.
 */
package com.veltetor.commwebsite;

import android.os.Bundle;

final class TabInfo {
	final HisAndFavAndWebLitActivity.TabsAdapter adapter;
	final Class<?> fragmentClass;
	final Bundle args;
	
	 
	TabInfo(HisAndFavAndWebLitActivity.TabsAdapter tabsAdapter, String _tag, Class fragmentClass, Bundle args) {
		this.adapter = tabsAdapter;
		this.fragmentClass = fragmentClass;
		this.args = args;
	}
}
