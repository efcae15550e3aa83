/*
 * Holds a tab's class, its argument Bundle and the owning TabsAdapter in final fields; the tag is
 * not kept.
 */
package com.veltetor.commwebsite;

import android.os.Bundle;

final class TabInfo2 {
	
	final HisAndFavAndWebLitActivity.TabsAdapter adapter;
	final Class<?> tabClass;
	final Bundle args;
	
	TabInfo2(HisAndFavAndWebLitActivity.TabsAdapter adapter,String tag,Class _class,Bundle args){
		this.adapter=adapter;
		this.tabClass=_class;
		this.args=args;
	}
}
