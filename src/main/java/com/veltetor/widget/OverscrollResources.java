/*
 * Substitutes one app drawable, tinted with the wrapper's edge color, for the platform's
 * overscroll edge and glow drawables, and passes every other drawable request to the normal
 * Resources lookup. The two platform ids are found by reflection when the object is built. Each
 * substituted drawable is also stored on the wrapper, as the left or right edge drawable.
 */
package com.veltetor.widget;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

import com.veltetor_news.R;

class OverscrollResources extends Resources {
	final ContextWrapperEdgeEffect effect;

	public OverscrollResources(ContextWrapperEdgeEffect effect, AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
		this.effect = effect;
	}
	
	/**
	 * Reads the named static int from the internal drawable id class; if the class or field is
	 * missing or cannot be read, the problem is logged and 0 is returned.
	 */
	private int getPlatformDrawableId2(String name) {
		int platformDrawableId = 0;
		try {
			Class<?> internalResourceClass = Class.forName("com.android.internal.R$drawable");
			Field internalResourceDrawableIdField = internalResourceClass.getField(name);
			platformDrawableId = (Integer) internalResourceDrawableIdField.get(null);
		} catch (ClassNotFoundException e) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Cannot find internal resource class");
		} catch (NoSuchFieldException e) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Internal resource id does not exist: " + name);
		} catch (IllegalArgumentException e) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Cannot access internal resource id: " + name);
		} catch (IllegalAccessException e) {
			Log.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Cannot access internal resource id: " + name);
		}
		return platformDrawableId;
	}

	/**
	 * These initializers run after the Resources constructor returns, once per instance.
	 */
	private int edgeId = getPlatformDrawableId2("overscroll_edge");
	private int glowId = getPlatformDrawableId2("overscroll_glow");

	@Override
	public Drawable getDrawable(int id) {
		Drawable retval;
		// The two matches differ only in which wrapper field receives the loaded drawable.
		if (id == edgeId) {
			effect.leftEdgeDrawable = effect.getBaseContext().getResources().getDrawable(
					R.drawable.yun_num2);
			retval = effect.leftEdgeDrawable;
		} else if (id == glowId) {
			effect.rightEdgeDrawable = effect.getBaseContext().getResources().getDrawable(
					R.drawable.yun_num2);
			retval = effect.rightEdgeDrawable;
		} else {
			return super.getDrawable(id);
		}

		// MULTIPLY scales each pixel's color channels by edgeColor, so the drawable takes on that
		// tint.
		if (retval != null) {
			retval.setColorFilter(effect.edgeColor, PorterDuff.Mode.MULTIPLY);
		}

		return retval;
	}
}
