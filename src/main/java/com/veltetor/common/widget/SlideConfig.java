/*
 * Holds one panel's slide settings, first set to defaults and then overridden by the attributes a
 * style resource defines in SlideMenuStyle. Size-like attributes accept either a dimension, stored
 * in pixels, or a float, clamped to 0..1 and stored as a ratio; ratio fields stay -1 when no float
 * was given. getInterpolator supplies SlideAnimation's curve, sharing one lazily made ease-out
 * instance through the owning SlideLayout unless a custom interpolator resource is set.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.veltetor_news.R;

class SlideConfig {
    /**
     * Read by SlideAnimation as the offset at which the panel is fully open.
     */
    int panelSize;
    int primarySize;
    int secondarySize;
    float primaryRatio;
    float secondaryRatio;
    final SlideLayout slideLayout;
    
    boolean enabled;
    int touchSlop;
    int edgeWidth;
    float openThreshold;
    float flingVelocity;
    int closeSize;
    float closeRatio;
    int flingThreshold;
    int interpolatorId;
    int maxVelocity;
    float springFactor;

    public SlideConfig(SlideLayout slideLayout, Context context, int styleRes) {
    	this.slideLayout = slideLayout;
        this.enabled = false;
        // -1 marks a ratio as unset, a value the 0..1 clamp below can never produce.
        this.primaryRatio = -1.0F;
        this.secondaryRatio = -1.0F;
        this.touchSlop = 10;
        this.flingThreshold = 30;
        this.edgeWidth = 16;
        this.openThreshold = 0.5F;
        this.flingVelocity = 500.0F;
        this.closeRatio = -1.0F;
        this.maxVelocity = 1000;
        this.interpolatorId = 0;
        this.springFactor = 0.5F;

        // The case numbers below are positions in R.styleable.SlideMenuStyle, so that array's order
        // must not change.
        TypedArray typedArray = context.obtainStyledAttributes(styleRes, R.styleable.SlideMenuStyle);
        int count = typedArray.getIndexCount();
        // getIndexCount and getIndex visit only attributes the style actually defines, so absent
        // ones keep the defaults above.
        for (int position = 0; position < count; position++) {
        	int index = typedArray.getIndex(position);
        	switch (index) {
	        	case 0:
	        		this.enabled = typedArray.getBoolean(index, false);
	        		break;
	        	case 1:
	        		TypedValue primaryValue = typedArray.peekValue(index);
	        		// Type 5 is TypedValue.TYPE_DIMENSION, so a value such as 120dp becomes a
	        		// pixel size; anything else is read as a float and clamped, 1.4 becoming 1.0.
	        		if (primaryValue.type == 5) {
	        			this.primarySize = typedArray.getDimensionPixelSize(index, 50);
	                } else {
	                    this.primaryRatio = Math.max(0.0F, Math.min(1.0F, typedArray.getFloat(index, 0.0F)));
	                }
	        		break;
	        	case 2:
	        		TypedValue secondaryValue = typedArray.peekValue(index);
	        		if (secondaryValue.type == 5) {
	        			this.secondarySize = typedArray.getDimensionPixelSize(index, 50);
	                } else {
	                    this.secondaryRatio = Math.max(0.0F, Math.min(1.0F, typedArray.getFloat(index, 0.0F)));
	                }
	        		break;
	        	case 3:
	        		this.springFactor = typedArray.getFloat(index, 0.5F);
	                break;
	        	case 4:
	        		this.touchSlop = typedArray.getDimensionPixelSize(index, 10);
	                break;
	        	case 5:
	        		TypedValue thresholdValue = typedArray.peekValue(index);
	        		if (thresholdValue.type == 5) {
	        			this.flingThreshold = typedArray.getDimensionPixelSize(index, 30);
	        		} else {
	                    // The int fallback is also -1, so it too turns into Integer.MAX_VALUE.
	                    this.flingThreshold = typedArray.getInt(index, -1);
	                    // -1 means no limit
	                    if (this.flingThreshold == -1) {
	                    	this.flingThreshold = 2147483647;
	                    }
	                }
	        		break;
	        	case 6:
	        		// 30 is only getDimensionPixelSize's fallback; an absent attribute leaves the
	        		// earlier 16.
	        		this.edgeWidth = typedArray.getDimensionPixelSize(index, 30);
	                break;
	        	case 7:
	        		// Clamped to 0..1: 1.5 becomes 1.0, -0.2 becomes 0.0.
	        		this.openThreshold = Math.max(0.0F, Math.min(1.0F, typedArray.getFloat(index, 0.0F)));
	                break;
	        	case 8:
	        		// Floored at 500, so a style value of 200 still yields 500.
	        		this.flingVelocity = Math.max(500.0F, typedArray.getFloat(index, 500.0F));
	                break;
	        	case 9:
	        		TypedValue closeValue = typedArray.peekValue(index);
	        		if (closeValue.type == 5) {
	        			this.closeSize = typedArray.getDimensionPixelSize(index, 50);
	                } else {
	                    this.closeRatio = Math.max(0.0F, Math.min(1.0F, typedArray.getFloat(index, 0.75F)));
	                }
	        		break;
	        	case 10:
	        		this.maxVelocity = Math.max(0, typedArray.getInt(index, 1000));
	                break;
	        	case 11:
	        		this.interpolatorId = typedArray.getResourceId(index, 0);
	                break;
	        	default:
	        		break;
        	}
        }
        typedArray.recycle();
    }

    /**
     * Id 0 returns the layout's shared ease-out instance, created on first use; a nonzero id loads
     * a new Interpolator from resources on every call.
     */
    public Interpolator getInterpolator() {
        Interpolator interpolator;
        if (this.interpolatorId == 0) {
            if (this.slideLayout.defaultInterpolator == null) {
                this.slideLayout.defaultInterpolator = new EaseOutQuintInterpolator(this.slideLayout);
            }
            interpolator = this.slideLayout.defaultInterpolator;
        } else {
            interpolator = AnimationUtils.loadInterpolator(this.slideLayout.getContext(), this.interpolatorId);
        }
        return interpolator;
    }
}
