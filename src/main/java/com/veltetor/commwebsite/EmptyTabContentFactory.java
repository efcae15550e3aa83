/*
 * Supplies every TabHost tab with a blank View built on the stored context, with zero minimum
 * width and height; the tag passed in does not affect the result.
 */
package com.veltetor.commwebsite;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class EmptyTabContentFactory implements TabHost.TabContentFactory{
	private final Context context;
	
	final HisAndFavAndWebLitActivity.TabsAdapter adapter;
    public EmptyTabContentFactory(HisAndFavAndWebLitActivity.TabsAdapter adapter,Context context){
    	this.adapter=adapter;
    	this.context=context;
    }
	@Override
	public View createTabContent(String tag) {
		View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
	}

}
