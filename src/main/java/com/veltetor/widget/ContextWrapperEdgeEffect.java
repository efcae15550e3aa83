/*
 * Wraps a context so that getResources returns an OverscrollResources built from the base
 * context's assets, display metrics and configuration, while also holding an edge color for two
 * edge drawables.
 */
package com.veltetor.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ContextWrapperEdgeEffect extends ContextWrapper {

	Drawable leftEdgeDrawable;
	Drawable rightEdgeDrawable;
	int edgeColor;
    private OverscrollResources resources;

    public ContextWrapperEdgeEffect(Context base) {
		this(base, 0);
	}

    /**
     * The int argument is stored as the initial edge color; the one-argument constructor passes 0.
     */
    public ContextWrapperEdgeEffect(Context base, int metaState){
        super(base);
        this.edgeColor = metaState;
        Resources res = base.getResources();
        resources = new OverscrollResources(this,
        		res.getAssets(),
                res.getDisplayMetrics(),
                res.getConfiguration());
    }

    public void setEdgeColor(int edgeColor) {
		this.edgeColor = edgeColor;
		// Each drawable is tinted only if already set; MULTIPLY scales its pixels by the color.
		if (leftEdgeDrawable != null) {
			leftEdgeDrawable.setColorFilter(edgeColor, PorterDuff.Mode.MULTIPLY);
		}
		if (rightEdgeDrawable != null) {
			rightEdgeDrawable.setColorFilter(edgeColor, PorterDuff.Mode.MULTIPLY);
		}
	}

    @Override
    public Resources getResources() {
        return resources;
    }

}
